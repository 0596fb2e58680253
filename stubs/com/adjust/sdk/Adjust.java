// Stand-in for the Adjust SDK's entry (ad attribution; adjust-android isn't served): it keeps the events
// the app tracks, in order, where the real SDK would send them to Adjust's servers.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }
}
