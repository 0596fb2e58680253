package app.perf;

import io.channel.com.bumptech.glide.d_2;

/**
 * Option whose key is the Firebase Performance trace sampling rate setting.
 */
public final class TraceSamplingRateOption extends d_2 {
    public static TraceSamplingRateOption instance;

    @Override
    public final String v() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }

}
