/*
 * Callback receiving an event's timestamp, parameter bundle, key and origin.
 */
package app.consent;

import android.os.Bundle;

public interface EventListener {

    void onEvent(long timestamp, Bundle bundle, String key, String origin);

}
