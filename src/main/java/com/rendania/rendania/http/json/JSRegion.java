/*
 * A region name with its list of subregion names. setRegion returns this so calls can be chained,
 * while subregions has no setter at all.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSRegion extends JSBased {
    protected String region;
    protected List<String> subregions;


    public String getRegion() {
        return region;
    }

    public List<String> getSubregions() {
        return subregions;
    }

    public JSRegion setRegion(String region) {
        this.region = region;
        return this;
    }
}
