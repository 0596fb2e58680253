/*
 * Update information with an app_version string, a market_url and a description, read only through
 * getters, plus a no-argument constructor.
 */
package com.rendania.rendania.http.json;

public class JSAppUpdate extends JSBased {

    /**
     * app_version is kept as text and is not parsed or compared here.
     */
    protected String app_version;
    protected String market_url;
    protected String description;

    public JSAppUpdate() {}

    public String getApp_version() {
        return app_version;
    }

    public String getDescription() {
        return description;
    }

    public String getMarket_url() {
        return market_url;
    }
}
