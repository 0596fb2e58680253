package backend;

/** The backend of factory type 5, which does nothing (app.data.DataHolder). */
public final class NullBackend implements Backend {
    public static final NullBackend INSTANCE = new NullBackend();

    private NullBackend() {
    }
}
