/*
 * Holds screen state flags and two LiveData holders: activeState starts as FALSE, errorState
 * empty, ready true, and paused and detached false.
 */
package app.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AppStateViewModel extends ViewModel {
    public final MutableLiveData activeState = new MutableLiveData();
    public boolean detached;
    public final MutableLiveData errorState;
    public boolean paused;
    public boolean ready = true;

    public AppStateViewModel() {
        activeState.setValue(Boolean.FALSE);
        errorState = new MutableLiveData();
    }
}
