package app.consent;

/**
 * Stand-in for Google Analytics for Firebase's measurement service (not served): holds the
 * scheduler component that the per-app records check before every access.
 */
public class AppMeasurement {
    public Scheduler scheduler;

    /** Fails when a component has not been created yet. */
    public static void checkComponent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
