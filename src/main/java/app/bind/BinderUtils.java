/*
 * Static helpers that reach a BinderController's binder collection and forward bind, unbind,
 * unbindAll and isRunning calls to it, so callers need not fetch the collection themselves.
 */
package app.bind;

import com.dordavel.channel.plugin.android.bind.BindAction;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.bind.BinderController;

public abstract class BinderUtils {
    public static void bind(BinderController controller, Binder binder) {
        // A null binder is skipped here instead of being passed to the collection.
        if (binder != null) {
            controller.getBinderCollection().bind(binder);
        }
    }

    public static void bindWithAction(BinderController controller, Binder binder, BindAction bindAction) {
        if (binder != null) {
            controller.getBinderCollection().bind(binder, bindAction);
        }
    }

    public static boolean isRunning(BinderController controller, BindAction bindAction) {
        return controller.getBinderCollection().isRunning(bindAction);
    }

    public static void unbind(BinderController controller, BindAction bindAction) {
        controller.getBinderCollection().unbind(bindAction);
    }

    public static void unbindAll(BinderController controller) {
        controller.getBinderCollection().unbindAll();
    }
}
