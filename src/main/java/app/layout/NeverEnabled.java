package app.layout;

import ui.EnabledFlag;

/**
 * An [EnabledFlag] that is always disabled.
 */
public final class NeverEnabled implements EnabledFlag {

    @Override
    public boolean isEnabled() {
        // Always false, whatever the caller state.
        return false;
    }
}
