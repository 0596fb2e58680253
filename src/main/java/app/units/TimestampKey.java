package app.units;

/** The other side of an {@link Outcome}: a failure, or a timestamp where a count was not given. */
public final class TimestampKey extends Outcome {
    public final Object value;

    public TimestampKey(Object value) {
        this.value = value;
    }
}
