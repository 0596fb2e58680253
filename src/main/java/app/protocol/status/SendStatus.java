package app.protocol.status;

/**
 * Each constant carries the string form returned by getValue.
 */
public enum SendStatus {
    PENDING("pending"),
    SENT("sent"),
    /**
     * The send failed.
     */
    FAILED("failed"),
    /**
     * The user has canceled the send.
     */
    CANCELED("canceled");

    public static final Companion Companion = new Companion();
    private final String value;

    SendStatus(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
