package com.google.firebase.perf.config;

/**
 * Stand-in for Firebase Performance's configuration flag (firebase-perf isn't served): one setting,
 * known in the device cache by its key.
 */
public abstract class ConfigurationFlag<T> {
    protected abstract String getDeviceCacheFlag();
}
