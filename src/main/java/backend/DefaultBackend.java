package backend;

/** The backend shared by every factory type but 5 (app.data.DataHolder). */
public final class DefaultBackend implements Backend {
    public final int id;
    public final boolean shared;

    public DefaultBackend(int id, boolean shared) {
        this.id = id;
        this.shared = shared;
    }
}
