/*
 * Callbacks for a load: plain success, a loaded event name, or an error result.
 */
package app.sync;

public interface LoadCallback {
    void onSuccess();
    void onLoaded(String eventName);
    void onError(String result);
}
