package app.state;

import androidx.lifecycle.G_2;
import androidx.lifecycle.c0_2;

/**
 * Holds screen flags; ready starts true while paused and detached start false.
 */
public final class AppStateViewModel extends c0_2 {
    public final G_2 activeState = new G_2();
    public boolean detached;
    public final G_2 errorState;
    public boolean paused;
    public boolean ready = true;

    public AppStateViewModel() {
        // activeState starts with FALSE so observers never see it unset.
        activeState.i(Boolean.FALSE);
        errorState = new G_2();
    }
}
