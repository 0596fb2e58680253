/*
 * One geocoding result: its address components as JSArea items, the formatted address string and a
 * list of type strings.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSAreaList {

    protected List<JSArea> address_components;
    protected String formatted_address;
    protected List<String> types;

    public List<JSArea> getAddress_components() {
        return address_components;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public List<String> getTypes() {
        return types;
    }


}
