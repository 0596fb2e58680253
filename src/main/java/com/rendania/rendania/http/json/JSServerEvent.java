/*
 * An event with a title, a text, start and end times kept as strings, and a boxed force_stop
 * value. None of these fields has an accessor.
 */
package com.rendania.rendania.http.json;

public class JSServerEvent extends JSBased {
    protected String title;
    protected String text;
    protected String event_etime;
    protected String event_stime;
    protected Integer force_stop;
}
