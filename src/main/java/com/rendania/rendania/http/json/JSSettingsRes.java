/*
 * Settings as read back. It holds the same four int values that JSSettingsReq sends inside a
 * JSAlarm, but flat rather than nested, plus ad_agree_date as a string. The ints read 0 when
 * absent, so an unset value cannot be told apart from 0.
 */
package com.rendania.rendania.http.json;

public class JSSettingsRes {
    protected int ad_agree;
    protected String ad_agree_date;
    protected int contents_alarm;
    protected int est_alarm;
    protected int event_alarm;

    public int getAd_agree() {
        return ad_agree;
    }

    public String getAd_agree_date() {
        return ad_agree_date;
    }

    public int getContents_alarm() {
        return contents_alarm;
    }

    public int getEst_alarm() {
        return est_alarm;
    }

    public int getEvent_alarm() {
        return event_alarm;
    }

    public void setAd_agree(int ad_agree) {
        this.ad_agree = ad_agree;
    }

    public void setAd_agree_date(String ad_agree_date) {
        this.ad_agree_date = ad_agree_date;
    }

    public void setContents_alarm(int contents_alarm) {
        this.contents_alarm = contents_alarm;
    }

    public void setEst_alarm(int est_alarm) {
        this.est_alarm = est_alarm;
    }

    public void setEvent_alarm(int event_alarm) {
        this.event_alarm = event_alarm;
    }
}
