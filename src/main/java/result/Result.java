package result;

/** A result of a kind with its count and data (app.data.DataHolder type 7). */
public final class Result {
    public final int kind;
    public final int count;
    public final Object data;

    public Result(int kind, int count, Object data) {
        this.kind = kind;
        this.count = count;
        this.data = data;
    }
}
