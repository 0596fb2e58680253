package app.consent;

/**
 * Stand-in for the measurement service's component base (not served): a component is usable
 * once initialize() has run its onInitialize().
 */
public abstract class ComponentBase {
    public final AppMeasurement app;
    private boolean initialized;

    public ComponentBase(AppMeasurement app) {
        this.app = app;
    }

    public abstract boolean onInitialize();

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        initialized = true;
    }

    public final void ensureInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
