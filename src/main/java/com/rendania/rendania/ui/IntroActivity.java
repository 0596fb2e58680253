/*
 * Startup screen: onCreate installs a splash delegate before the base setup, marks a tapped push
 * message as shown, starts an emergency-notice request and registers a broadcast receiver.
 * checkDeviceSecurity probes connectivity, starts a performance trace, stops on rooted devices,
 * fetches an advertising id in the background when none is stored, and then requests service info.
 * initAppData authenticates the device when a "zid" is stored and otherwise sends a join request.
 * Below API 26 it also prepares the font storage directory.
 */
package com.rendania.rendania.ui;

import app.dispatch2.TaskRunnable2;

import app.ui.Logger2;

import app.device.DeviceIdProvider;

import app.splash.SplashDelegate;
import app.splash.compat.Android12SplashDelegate;

import app.core.AppConstants;
import app.core.PerformanceTracker;
import app.core.FontConfig;

import app.util.HttpSupport;
import app.util.GifEncoder;

import api.request.DeviceAuthRequest;
import api.request.JoinRequest;
import api.request.EmergencyNoticeRequest;
import api.request.ServiceInfoRequest;

import app.web.LimitedLinkedMap;
import app.web.BaseActivity;
import app.web.AuthResponseListener;
import app.web.EmergencyNoticeListener;
import app.web.ServiceInfoResponseListener;
import app.web.AlertDialogRunnable;
import app.web.JoinResponseListener;

import app.security.RootChecker;

import app.push.PushHelper;

import com.rendania.rendania.utils.AdIdFetchRunnable;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.google.firebase.perf.metrics.Trace;
import com.rendania.rendania.db.TBL_PUSH;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSJoinReq;

import java.io.File;
import java.io.IOException;

import kr.co.rendania.zd_android_utils.io.PreferenceUtil;

public class IntroActivity extends BaseActivity
{
  public static final int INITIAL_FLAG = 0;
  public Handler handler = null;
  public boolean backPressed = false;
  public boolean openedFromPush = false;

  public static void initAppData(IntroActivity activity) {
    String zid = RendaNiaDBAPIHelper.get("zid", "");
    // XOR with true negates isEmpty: true only when a non-empty "zid" is stored.
    boolean hasZid = TextUtils.isEmpty(zid) ^ true;
    String id;

    // A stored zid means the device is already known, so it only authenticates; otherwise a join
    // request carries the device id and the stored "fcm_reg_need" preference.
    if (hasZid) {
      DeviceAuthRequest authRequest = new DeviceAuthRequest(activity);
      AuthResponseListener listener = new AuthResponseListener(activity);
      authRequest.request(1, listener);
    }
    else {
      id = DeviceIdProvider.getDeviceId(activity);
      String fcm = PreferenceUtil.get(activity, "fcm_reg_need");

      JoinRequest joinRequest = new JoinRequest(activity);
      joinRequest.joinReq = null;
      JoinResponseListener listener = new JoinResponseListener(activity);
      joinRequest.joinReq = new JSJoinReq(id, fcm);
      joinRequest.request(1, listener);
    }

    int sdkVersion = Build.VERSION.SDK_INT;
    int minVersion = 26;

    // Runs only below API 26: creates the font storage directory if missing, then a ".nomedia"
    // file so media scanners skip it.
    if (sdkVersion < minVersion) {
      String path = FontConfig.storagePath;
      try {
        File cacheDir = new File(path);

        boolean exists = cacheDir.exists();
        if (!exists) {
          cacheDir.mkdirs();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      try
      {
        File noMediaFile = new File(FontConfig.storagePath, ".nomedia");

        // createNewFile returns false without throwing when the file already exists, so repeat
        // launches are harmless.
        noMediaFile.createNewFile();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /** The intro's last step: opens the main screen with the given intent (DynamicLinkListener). */
  public final void proceed(Intent intent) {
    startActivity(intent);
    finish();
  }

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    // Set after the base handling has run; it records that the user backed out of the intro.
    this.backPressed = true;
  }

  @Override
  public final void onBroadcastReceived(Intent intent) {
    String message = "onBroadcastReceiver : " + intent.toString();
    // Only logs the broadcast; no action is taken.
    Logger2.v("IntroActivity", message);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    SplashDelegate delegate;
    int sdkVersion = Build.VERSION.SDK_INT;
    int minVersion = 31;

    // API 31 and later get the Android 12 splash variant.
    if (sdkVersion >= minVersion) {
      delegate = new Android12SplashDelegate(this);
    }
    else {
      delegate = new SplashDelegate(this);
    }

    // Installed before super.onCreate, the order the platform splash-screen support expects.
    delegate.install();

    super.onCreate(savedInstanceState);

    delegate.setKeepCondition(new HttpSupport(7));

    Window window = getWindow();
    // Flag 1024 makes the intro full-screen.
    window.addFlags(1024);

    setScreenName(2132017288);

    Intent intent = getIntent();

    BaseBundle extras = intent.getExtras();
    if (extras != null) {
      String id = extras.getString("id");

      // A non-empty "id" extra marks a launch from a notification tap.
      if (!TextUtils.isEmpty(id)) {
        try {
          TBL_PUSH row = new TBL_PUSH(Boolean.TRUE);

          // The stored push row for this message_id is marked as shown.
          row.message_id = extras.getString("message_id");
          row.show_yn = "Y";

          row.update();

          // A non-numeric id throws here after the row was already updated, so the notification is
          // not cancelled, the badge is not refreshed and openedFromPush stays false.
          int notificationId = Integer.parseInt(id);

          NotificationManager notificationManager = (NotificationManager)getSystemService("notification");

          notificationManager.cancel(notificationId);

          // The badge is reset to the count of received pushes, after this one was marked shown.
          int pushCount = TBL_PUSH.getReceivedPushCount();
          PushHelper.setBadgeCount(this, pushCount);

          this.openedFromPush = true;
        }
        catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }

    }

    try {
      // A fresh shared map is created on every intro launch; any failure is silently ignored.
      AppConstants.sharedMap = new LimitedLinkedMap();
    }
    catch (Exception e) {
    }
    registerBroadcastReceiver();

    Handler handler = new Handler();
    this.handler = handler;

    EmergencyNoticeRequest noticeRequest = new EmergencyNoticeRequest(this);
    EmergencyNoticeListener noticeListener = new EmergencyNoticeListener(this);
    // Emergency notices are requested on every creation, regardless of push state.
    noticeRequest.request(1, noticeListener);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    Logger2.w("IntroActivity", "case1 onDestroy");
    unregisterBroadcastReceiver();
    releaseResources();
    // Cleared so a later instance does not inherit the push-launch state.
    this.openedFromPush = false;
  }

  public final void checkDeviceSecurity() {
    // Leaving this block early shows the connectivity error dialog
    connectivityCheck: {
      try {
        // A missing connectivity service leaves the labelled block and shows the error dialog at
        // its end.
        if ((ConnectivityManager)getSystemService("connectivity") == null) {
          break connectivityCheck;
        }
        ConnectivityManager manager = (ConnectivityManager)getSystemService("connectivity");
        if (manager != null) {
          NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
          if (capabilities != null && !capabilities.hasTransport(1)) {
            capabilities.hasTransport(0);
          }
        }
        Logger2.w("IntroActivity", "result: true");
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      Trace trace = PerformanceTracker.createTrace(this);
      // The trace is kept on the activity field and started only when one was created.
      this.trace = trace;

      if (trace != null) {
        trace.start();
      }

      Context context = getApplicationContext();

      RootChecker analyzer = new RootChecker(13, false);
      // Known su binary locations and root-management packages
      analyzer.rootPaths = new String[] { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/system/usr/we-need-root/", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su", "/su/bin", "/system/xbin/daemonsu" };
      analyzer.rootPackages = new String[] { "com.devadvance.rootcloak", "com.devadvance.rootcloakplus",
        "com.koushikdutta.superuser", "com.thirdparty.superuser", "eu.chainfire.supersu",
        "de.robv.android.xposed.installer", "com.saurik.substrate", "com.zachspong.temprootremovejb",
        "com.amphoras.hidemyroot", "com.amphoras.hidemyrootadfree", "com.formyhm.hiderootPremium",
        "com.formyhm.hideroot", "com.noshufou.android.su", "com.noshufou.android.su.elite",
        "com.yellowes.su", "com.topjohnwu.magisk", "com.kingroot.kinguser", "com.kingo.root",
        "com.smedialink.oneclickroot", "com.zhiqupk.root.global", "com.alephzain.framaroot" };

      analyzer.runtime = Runtime.getRuntime();
      analyzer.context = context;

      // isRooted is evaluated twice: once for this log line and again for the decision below.
      Logger2.w("IntroActivity", "##isRoot : " + analyzer.isRooted());

      // On a rooted device, task 14 runs on the UI thread and the method returns, skipping the
      // advertising-id fetch and the service-info request.
      if (analyzer.isRooted()) {
        TaskRunnable2 task2 = new TaskRunnable2(14, this);
        runOnUiThread(task2);
        return;
      }

      String key = "adid";
      String defaultValue = "";
      String adId = RendaNiaDBAPIHelper.get(key, defaultValue);

      // Fetches the advertising id in the background only when none is stored, so later launches
      // skip it.
      if (adId == null || adId.length() == 0) {
        GifEncoder gifEncoder = new GifEncoder(7);
        Runnable adIdFetchRunnable = new AdIdFetchRunnable(this, gifEncoder);
        AsyncTask.execute(adIdFetchRunnable);
      }

      ServiceInfoRequest serviceInfoRequest = new ServiceInfoRequest(this);
      ServiceInfoResponseListener serviceInfoListener = new ServiceInfoResponseListener(this);
      // The last step on the normal path: requests service info and leaves before the dialog code.
      serviceInfoRequest.request(1, serviceInfoListener);
      return;
    }
    // Reached only by leaving connectivityCheck early: shows the error string in a dialog posted
    // to the UI thread.
    String str1 = getResources().getString(2132017978);
    AlertDialogRunnable alertTask = new AlertDialogRunnable(this, str1, 0);
    runOnUiThread(alertTask);
  }
}
