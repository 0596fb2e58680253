package com.rendania.rendania;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.core.FontConfig;
import app.device.DeviceIdProvider;
import app.prefs.SecurePrefs;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;

import kr.co.rendania.zd_android_utils.Toast;

/**
 * The app's one-time setup, before any screen: toasts, the local store, the encrypted settings
 * and the app's storage folder.
 */
public class RendaniaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Toast.init(this, new Handler(Looper.getMainLooper()), false);
        RendaNiaDBAPIHelper.init(this);
        SecurePrefs.appContext = this;
        DeviceIdProvider.aesKey = getString(R.string.aes_key);
        FontConfig.storagePath = getExternalFilesDir(null) != null
                ? getExternalFilesDir(null).getAbsolutePath() : getFilesDir().getAbsolutePath();
    }
}
