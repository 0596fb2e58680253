package extractor;

/** A counting limit: app.data.DataHolder type 7 counts results up to it (0 counts none). */
public final class Config {
    public final long limit;

    public Config(long limit) {
        this.limit = limit;
    }
}
