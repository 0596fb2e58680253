/*
 * Runtime exception for SDK errors whose message-only constructor may also save the message as an
 * error report.
 */
package app.sdk;

import java.util.Random;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.FeatureManager.Feature;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

public class SdkException extends RuntimeException {
    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkException(String message) {
        super(message);
        Random rand = new Random();
        // Nothing is saved for a null message or before the SDK is fully initialized. nextInt(100)
        // gives 0 to 99, and only 51 to 99 pass, which is 49 chances in 100.
        if (message != null && FacebookSdk.isFullyInitialized() && rand.nextInt(100) > 50) {
            Feature feature = Feature.ErrorReport;
            FeatureManager.checkFeature(feature, enabled -> {
                if (enabled) {
                    ErrorReportHandler.save(message);
                }
            });
        }
    }

    public SdkException(Throwable cause) {
        super(cause);
    }

    @Override // java.lang.Throwable
    public String toString() {
        String str = getMessage();
        // A null message prints as an empty string rather than "null".
        return str == null ? "" : str;
    }

    public SdkException() {
    }
}
