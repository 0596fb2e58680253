package app.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.perf.metrics.Trace;

import app.core.FontConfig;
import app.dialog.LoadingDialog;
import app.font.FontUtil;
import rendania.delegate.AppBroadcastReceiver;

/**
 * Base of the app's native screens: the screen name, the performance trace of the screen, and the
 * app's own broadcasts (action "c0", global and local) handed to onBroadcastReceived while registered.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** The main screen's menu now shown. */
    public static int currentMenu = 0;
    public Trace trace = null;
    public String screenName = null;
    private BroadcastReceiver broadcastReceiver = null;
    public LoadingDialog progressDialog = null;
    /** Where the camera writes the photo it is asked for (request 10002). */
    public Uri cameraImageUri = null;

    /** Shows the loading dialog over the screen. */
    public void showLoading() {
        runOnUiThread(new DialogToggleRunnable(this, 1));
    }

    /** Sets the app's typeface on the screen's views. */
    public void initScreen() {
        FontUtil.applyFont(FontConfig.DEFAULT, getWindow().getDecorView());
    }

    public void hideLoading() {
        runOnUiThread(new DialogToggleRunnable(this, 0));
    }

    public void setScreenName(int resId) {
        this.screenName = getString(resId);
    }

    public void registerBroadcastReceiver() {
        if (broadcastReceiver != null) {
            return;
        }
        broadcastReceiver = new AppBroadcastReceiver(10, this);
        IntentFilter filter = new IntentFilter("c0");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    public void unregisterBroadcastReceiver() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            broadcastReceiver = null;
        }
    }

    public void handleBroadcast(Intent intent) {
        onBroadcastReceived(intent);
    }

    public void onBroadcastReceived(Intent intent) {
    }

    /** Ends the screen's trace. */
    public void releaseResources() {
        if (trace != null) {
            trace.stop();
            trace = null;
        }
    }
}
