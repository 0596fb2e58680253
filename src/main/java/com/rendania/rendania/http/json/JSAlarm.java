/*
 * Alarm settings as ints named contents_alarm, est_alarm, event_alarm, ad_agree and p_no, each
 * with a getter and a setter.
 */
package com.rendania.rendania.http.json;

public class JSAlarm {

    /**
     * Values are stored as ints exactly as received or set; this class puts no range on them, so
     * any on/off meaning comes from the code that reads them.
     */
    protected int contents_alarm;
    protected int est_alarm;
    protected int event_alarm;
    protected int ad_agree;
    protected int p_no;

    public int getAd_agree() {
        return ad_agree;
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

    public int getP_no() {
        return p_no;
    }

    public void setAd_agree(int ad_agree) {
        this.ad_agree = ad_agree;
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

    public void setP_no(int p_no) {
        this.p_no = p_no;
    }
}
