/*
 * Base activity that hands out a Hilt component: the constructor registers an action-0
 * ActivityContextListener, generatedComponent builds the ActivityComponentManager on first use,
 * and the view-model factory wraps the inherited one with Hilt's activity factory.
 */
package app.web;

import androidx.lifecycle.ViewModelProvider;

import com.rendania.rendania.ui.MainWebviewActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile lets the unlocked null check see a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock;
    public boolean injected;

    public HiltBaseActivity() {
        this.injected = false;
        this.lock = new Object();
        // The cast means every subclass must be a MainWebviewActivity, or construction throws
        // ClassCastException.
        addOnContextAvailableListener(new ActivityContextListener((MainWebviewActivity) this, 0));
    }

    // Creates the component manager lazily with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (lock) {
                // The second check stops two threads from each creating a manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
