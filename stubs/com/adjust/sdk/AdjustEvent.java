// Stand-in for the Adjust SDK's event (ad attribution; adjust-android isn't served): the event token
// the app tracks.
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
