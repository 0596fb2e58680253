/*
 * Configuration flag of type Double whose getDeviceCacheFlag gives the device-cache key for the
 * trace sampling rate.
 */
package app.perf;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class TraceSamplingRateOption extends ConfigurationFlag<Double> {
    public static TraceSamplingRateOption instance;

    @Override
    public final String getDeviceCacheFlag() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }

}
