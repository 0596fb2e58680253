/*
 * Lazily loaded SharedPreferences store with one process-wide instance. getInstance builds it on
 * first use with a single-thread executor. initPrefs queues a FileThumbLoader on that executor to
 * load the preferences. Each put method first tries that load using the Firebase app's context.
 * Because loading runs on the executor, a put that still finds prefs null after calling initPrefs
 * drops its value instead of waiting. Once prefs is set, writes go through apply().
 */
package app.perf;

import android.content.Context;
import android.content.SharedPreferences;

import app.perflog.PerfLogger;

import app.file.FileThumbLoader;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PerfPreferences {

    public static final PerfLogger logger = PerfLogger.getInstance();
    public static PerfPreferences instance;
    public final ExecutorService executor;
    /**
     * Volatile, so the put methods can read it without taking the lock that initPrefs holds.
     */
    public volatile SharedPreferences prefs;

    public PerfPreferences(ExecutorService executor) {
        this.executor = executor;
    }

    // null while the app instance is not initialized
    public static Context getContext() {
        try {
            FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return null;
        }
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        return firebaseApp.getApplicationContext();
    }

    public static synchronized PerfPreferences getInstance() {
        if (instance == null) {
            instance = new PerfPreferences(Executors.newSingleThreadExecutor());
        }
        return instance;
    }

    public final synchronized void initPrefs(Context context) {
        // Only a non-null prefs stops this, so each call made before loading finishes queues one
        // more load.
        if (prefs != null) {
            return;
        }
        if (context != null) {
            // the preferences are loaded on the executor
            executor.execute(new FileThumbLoader(14, this, context));
        }
    }

    public void putLong2(final long value, String key) {

        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }
        prefs.edit().putLong(key, value).apply();
    }

    public void putFloat2(String key, float value) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }
        prefs.edit().putFloat(key, value).apply();
    }

    public void putString2(String key, String value) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }
        // A null value removes the key instead of storing it.
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void putBoolean2(String key, boolean value) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }
        prefs.edit().putBoolean(key, value).apply();
    }
}
