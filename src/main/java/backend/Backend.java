package backend;

/** A backend that app.data.DataHolder (type 5 factory) hands out. */
public interface Backend {
}
