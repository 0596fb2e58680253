/*
 * Base type whose accessors return the wrapped value when the instance is a MessageResponse
 * (success) or a TimestampKey (failure), and null otherwise.
 */
package app.units;

public abstract class Outcome {

    public final Object getSuccessValue() {
        if (!(this instanceof MessageResponse)) {
            return null;
        }

        MessageResponse response = (MessageResponse) this;
        return response != null ? response.value : null;
    }

    public final Object getFailureValue() {
        if (!(this instanceof TimestampKey)) {
            return null;
        }

        TimestampKey key = (TimestampKey) this;
        return key != null ? key.value : null;
    }
}
