package app.units;

/** The success side of an {@link Outcome}. */
public final class MessageResponse extends Outcome {
    public final Object value;

    public MessageResponse(Object value) {
        this.value = value;
    }
}
