/*
 * Request body that wraps a JSAlarm holding four alarm and agreement values, built in the
 * constructor.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSSettingsReq extends HttpJson {
    protected JSAlarm alarm_info;

    /**
     * Copies four int values into a new JSAlarm, with content_alarm going to setContents_alarm.
     * The arguments run est, event, content, then ad_agree, and all are ints, so a swapped call
     * still compiles.
     */
    public JSSettingsReq(int est_alarm,
                         int event_alarm,
                         int content_alarm,
                         int ad_agree) {
        alarm_info = new JSAlarm();
        alarm_info.setEst_alarm(est_alarm);
        alarm_info.setEvent_alarm(event_alarm);
        alarm_info.setContents_alarm(content_alarm);
        alarm_info.setAd_agree(ad_agree);
    }

    public JSAlarm getAlarm_info() {
        return alarm_info;
    }

    public void setAlarm_info(JSAlarm alarm_info) {
        this.alarm_info = alarm_info;
    }
}
