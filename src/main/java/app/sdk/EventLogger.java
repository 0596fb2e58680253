/*
 * Logs an event given as a pair of strings.
 */
package app.sdk;

public interface EventLogger {
    void logEvent(String str, String str2);
}
