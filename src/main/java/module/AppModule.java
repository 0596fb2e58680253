package module;

import android.content.Context;

/** The singleton component's module: the application context its providers hand on. */
public final class AppModule {
    public final Context applicationContext;

    public AppModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
