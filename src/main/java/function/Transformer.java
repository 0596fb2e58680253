package function;

/** Maps one value to another (app.data.DataHolder type 7). */
public interface Transformer {
    Object call(Object value);
}
