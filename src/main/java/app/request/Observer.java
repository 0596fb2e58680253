package app.request;

/**
 * Receives each value pushed to it, one call per value.
 */
public interface Observer {
    void onNext(Object obj);
}
