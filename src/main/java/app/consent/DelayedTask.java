/*
 * Base for work that is posted to the main looper after a delay: subclasses implement run, and
 * schedule and cancel manage one pending post of the runnable built for this task. scheduledTime
 * holds the clock time when the post was made and is reset to zero by cancel. The handler is
 * static, so every instance posts through the same one.
 */
package app.consent;

import android.os.Handler;

import com.google.android.gms.common.internal.Preconditions;

import handlers.MainHandler;
import tasks.DelayedRunnable;

public abstract class DelayedTask {

    public final DelayedRunnable runnable;

    public final AppService service;

    public volatile long scheduledTime;

    public static volatile MainHandler handler;

    public DelayedTask(final AppService service) {
        Preconditions.checkNotNull(service);
        this.service = service;
        this.runnable = new DelayedRunnable(9, this, service);
    }

    public abstract void run();

    public final void cancel() {
        this.scheduledTime = 0;
        this.getHandler().removeCallbacks(this.runnable);
    }

    /**
     * Cancels first so at most one post of this runnable is pending. A negative delay therefore
     * only cancels, leaving scheduledTime at zero.
     */
    public final void schedule (long millis) {
        this.cancel();
        if (millis >= 0) {
            this.scheduledTime = this.service.getClock().currentTimeMillis();
            if (!this.getHandler().postDelayed(this.runnable, millis)) {
                this.service.getLogger().warn.log("Failed to schedule delayed post. time", millis);
            }
        }
    }

    // Lazily creates one main-looper handler shared by all tasks
    public final Handler getHandler() {
        if (handler != null) {
            return handler;
        }
        synchronized (DelayedTask.class) {
            if (handler == null) {
                handler = new MainHandler(service.getContext().getMainLooper());
            }
            return handler;
        }
    }

}
