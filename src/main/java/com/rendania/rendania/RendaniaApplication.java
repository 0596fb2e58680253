package com.rendania.rendania;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.core.AppConstants;
import app.core.FontConfig;
import app.core.SingletonComponent;
import app.device.DeviceIdProvider;
import app.prefs.SecurePrefs;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.utils.ReadStatusHelper;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kr.co.rendania.zd_android_utils.Toast;

import module.AppModule;

import oauth.ChannelTasks;

/**
 * The app's one-time setup, before any screen: toasts, the local store, the chat SDK (its app id and
 * hosts are settings of the local store), the encrypted settings, the Naver login SDK (its client, strings_login.xml) and the app's storage folder. A Hilt application: its singleton component (app.core.SingletonComponent,
 * over AppModule's application context) is built on first use and hands on the screens' components.
 */
@HiltAndroidApp
public class RendaniaApplication extends Application implements GeneratedComponentManagerHolder {

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(() -> new SingletonComponent(new AppModule(this)));

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Toast.init(this, new Handler(Looper.getMainLooper()), false);
        RendaNiaDBAPIHelper.init(this);
        ReadStatusHelper.init(this);
        SecurePrefs.appContext = this;
        DeviceIdProvider.aesKey = getString(R.string.aes_key);
        ChannelTasks.initialize(this, getString(R.string.naver_client_id), getString(R.string.naver_client_secret),
                getString(R.string.naver_client_name));
        FontConfig.storagePath = getExternalFilesDir(null) != null
                ? getExternalFilesDir(null).getAbsolutePath() : getFilesDir().getAbsolutePath();
        AppConstants.cachedString = getCacheDir().getAbsolutePath();
        AppConstants.imagePath = getCacheDir().getAbsolutePath() + "/image";
    }
}
