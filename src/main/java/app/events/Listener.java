/*
 * Receives an event that carries a ViewIndexCallback.
 */
package app.events;

import gb.ViewIndexCallback;

public interface Listener
{
    void onEvent(ViewIndexCallback callback);
}
