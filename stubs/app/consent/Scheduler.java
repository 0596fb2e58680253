package app.consent;

/**
 * Stand-in for the measurement service's worker component (not served); it runs nothing itself.
 */
public final class Scheduler extends ComponentBase {
    public Scheduler(AppMeasurement app) {
        super(app);
    }

    @Override
    public boolean onInitialize() {
        return false;
    }
}
