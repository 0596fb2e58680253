/*
 * Carries five string fields (a type, two menu ids and two params) and lets Android pass them
 * between components as a Parcelable. writeToParcel writes them in a fixed order. CREATOR rebuilds
 * an instance through the Parcel constructor, which reads them back in that same order.
 */
package com.rendania.rendania.http.json;

import android.os.Parcel;
import android.os.Parcelable;

public class JSFBDeeplink implements Parcelable {


    protected String type;
    protected String menu_01_id;
    protected String menu_02_id;
    protected String param_01;
    protected String param_02;

    public JSFBDeeplink() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding or reordering a field in one
     * method without the other shifts values into the wrong fields.
     */
    private void readFromParcel(Parcel parcel) {
        type = parcel.readString();
        menu_01_id = parcel.readString();
        menu_02_id = parcel.readString();
        param_01 = parcel.readString();
        param_02 = parcel.readString();
    }

    public String getMenu_01_id() {
        return menu_01_id;
    }

    public String getMenu_02_id() {
        return menu_02_id;
    }

    public String getParam_01() {
        return param_01;
    }

    public String getParam_02() {
        return param_02;
    }

    public String getType() {
        return type;
    }

    public void setMenu_01_id(String menu_01_id) {
        this.menu_01_id = menu_01_id;
    }

    public void setMenu_02_id(String menu_02_id) {
        this.menu_02_id = menu_02_id;
    }

    public void setParam_01(String param_01) {
        this.param_01 = param_01;
    }

    public void setParam_02(String param_02) {
        this.param_02 = param_02;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 since only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(menu_01_id);
        parcel.writeString(menu_02_id);
        parcel.writeString(param_01);
        parcel.writeString(param_02);
    }


    /**
     * Android looks up this static field to unparcel single instances and arrays.
     */
    public static final Creator<JSFBDeeplink> CREATOR = new Creator<JSFBDeeplink>()
    {
        @Override
        public JSFBDeeplink createFromParcel(Parcel parcel) {

            return new JSFBDeeplink(parcel);

        }

        @Override
        public JSFBDeeplink[] newArray(int i) {

            return new JSFBDeeplink[i];
        }
    };

    public JSFBDeeplink(Parcel parcel) {
        readFromParcel(parcel);
    }
}
