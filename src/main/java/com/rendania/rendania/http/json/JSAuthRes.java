/*
 * Response grouping account info, alarm settings and app update info. Only alarm_info has a
 * setter, so it is the one part that can be replaced after the object is built.
 */
package com.rendania.rendania.http.json;

public class JSAuthRes {

    protected JSAccountInfo account_info;
    protected JSAlarm alarm_info;
    protected JSAppUpdate app_update;

    public JSAuthRes() {

    }

    public JSAccountInfo getAccount_info() {
        return account_info;
    }

    public JSAlarm getAlarm_info() {
        return alarm_info;
    }

    public JSAppUpdate getApp_update() {
        return app_update;
    }

    public void setAlarm_info(JSAlarm alarm_info) {
        this.alarm_info = alarm_info;
    }
}
