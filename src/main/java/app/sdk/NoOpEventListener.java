/*
 * EventListener whose handle method ignores every event it receives.
 */
package app.sdk;

public final class NoOpEventListener implements EventListener {
    @Override
    public final void handle(SdkEvent event) {
    }
}
