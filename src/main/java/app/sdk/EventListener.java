/*
 * Callback interface that is handed an SdkEvent through handle.
 */
package app.sdk;

public interface EventListener {
    void handle(SdkEvent sdkEvent);
}
