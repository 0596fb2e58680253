/*
 * Holds one timeline event: an int event type, the event time as a string, an int of additional
 * data and a list of site categories, each with a plain getter and setter. JSMyInteriorDetailRes
 * keeps three separate lists of these, and Serializable lets them travel with it.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;
import java.util.List;

public class JSMyInteriorTimeline implements Serializable {
    protected int additional_data;
    protected String event_time;
    protected int event_type;
    protected List<JSSiteCategory> site_categories;

    public int getAdditional_data() {
        return additional_data;
    }

    public String getEvent_time() {
        return event_time;
    }

    public int getEvent_type() {
        return event_type;
    }

    public List<JSSiteCategory> getSite_categories() {
        return site_categories;
    }

    public void setAdditional_data(int additional_data) {
        this.additional_data = additional_data;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public void setSite_categories(List<JSSiteCategory> site_categories) {
        this.site_categories = site_categories;
    }
}
