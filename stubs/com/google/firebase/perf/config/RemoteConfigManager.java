package com.google.firebase.perf.config;

/**
 * Stand-in for Firebase Performance's remote config manager (firebase-perf isn't served): it keeps
 * the outcome of the last remote config fetch that RemoteConfigCallback hands to it.
 */
public final class RemoteConfigManager {
    public Boolean lastFetchActivated;
    public Exception lastFetchError;

    /** A failed fetch. */
    public static void a(RemoteConfigManager manager, Exception exception) {
        manager.lastFetchError = exception;
    }

    /** A finished fetch and whether it activated new values. */
    public static void b(RemoteConfigManager manager, Boolean activated) {
        manager.lastFetchActivated = activated;
        manager.lastFetchError = null;
    }
}
