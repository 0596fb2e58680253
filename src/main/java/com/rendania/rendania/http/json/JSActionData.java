/*
 * Holds a separate JSAction for Android and for iOS; either getter returns null when that entry
 * was never set.
 */
package com.rendania.rendania.http.json;

public class JSActionData extends JSBased {

    protected JSAction android;
    protected JSAction ios;


    public JSActionData() {}

    public JSAction getAndroid() {
        return android;
    }

    public JSAction getIos() {
        return ios;
    }
}
