package app.sdk;

public final class SdkServiceException extends SdkException {
    public SdkServiceException() {
    }

    public SdkServiceException(String message) {
        // Uses the reporting constructor, so the message may be sampled for an error report.
        super(message);
    }
}
