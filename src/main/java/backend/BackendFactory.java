package backend;

/** Hands out the backend for a factory type (app.data.DataHolder). */
public interface BackendFactory {
    Backend createBackend(int factoryType);
}
