/*
 * Routes the outcome of a task to the RemoteConfigManager: on success the task's result is cast to
 * Boolean and passed to its b helper, and on failure the exception is passed to its a helper.
 */
package app.perf;

import com.google.firebase.perf.config.RemoteConfigManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class RemoteConfigCallback implements OnSuccessListener, OnFailureListener {
    public final RemoteConfigManager configManager;

    public RemoteConfigCallback(RemoteConfigManager manager) {
        this.configManager = manager;
    }

    @Override
    public final void onSuccess(Object obj) {
        RemoteConfigManager.b(this.configManager, (Boolean) obj);
    }

    @Override
    public final void onFailure(Exception exception) {
        RemoteConfigManager.a(this.configManager, exception);
    }
}
