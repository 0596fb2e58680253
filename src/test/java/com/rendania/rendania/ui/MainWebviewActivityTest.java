/*
 * Exercises MainWebviewActivity after a full start: the backend is created, the splash runs, and
 * the intent it starts is used to build the main screen. Most tests play the page's part by
 * calling JsBridge.sendNative with JSON requests, then read the app's answer from the last
 * javascript: URL loaded into the WebView. Other tests call the WebViewClient and WebChromeClient
 * directly, set static fields that the SDK login classes read, or inspect the backend's recorded
 * calls and stored values. Tests that change static SDK fields reset them in finally blocks so
 * later tests start clean.
 */
package com.rendania.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.core.SingletonComponent;
import app.device.DeviceIdProvider;
import app.prefs.SecurePrefs;
import app.web.JsBridge;

import backend.AppBackend;

import com.dordavel.channel.plugin.android.PluginStubServer;
import com.google.gson.Gson;
import com.google.firebase.messaging.RemoteMessage;
import com.rendania.rendania.R;
import com.rendania.rendania.RendaniaApplication;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSCoreWebviewSend;

import io.channel.plugin.android.feature.lounge.LoungeActivity;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, from the start (splash, then this screen), with the page's part played through the JsBridge. */
@RunWith(RobolectricTestRunner.class)
public class MainWebviewActivityTest {
    private AppBackend backend;
    private MainWebviewActivity activity;
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void start() throws Exception {
        backend = new AppBackend();
        // The admin and naver_api URLs both point at the same backend, so every server call in
        // these tests is recorded in one place.
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        RendaNiaDBAPIHelper.set("naver_api_url", backend.url());
        // the main page's start-up permission step (ChannelUrlPermissionCoroutine) finds the phone permission held
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_NUMBERS);
        Activity intro = IntroActivityTest.launch();
        Intent[] next = new Intent[1];
        // The main screen is built from the exact intent the splash started, so it gets the same
        // data and extras as on a device.
        IntroActivityTest.await(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null);
        activity = Robolectric.buildActivity(MainWebviewActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        webView = activity.findViewById(R.id.web_view);
        // The page's bridge object is the one the activity registered under the JavaScript name
        // "JsBridge".
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("JsBridge");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** What the app last handed to the page's callback function. */
    private JSCoreWebviewSend reply(String callback) {
        // Answers are posted to the main thread, so the looper is idled before the last loaded URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + callback + "("));
        // The JSON argument lies between the first '(' and the final character. For example,
        // javascript:cb({"result":"true"}) gives {"result":"true"}, which Gson maps to
        // JSCoreWebviewSend.
        return new Gson().fromJson(url.substring(url.indexOf('(') + 1, url.length() - 1), JSCoreWebviewSend.class);
    }

    @Test
    public void mainPageLoadsFromTheBackend() throws Exception {
        // The page loads from the backend's root and sends the stored zid as an extra header.
        assertEquals(backend.url() + "/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(RendaNiaDBAPIHelper.get("zid", ""), shadowOf(webView).getLastAdditionalHttpHeaders().get("zid"));
        // Fetching the served page checks that it calls JsBridge.sendNative, the entry point these
        // tests call directly.
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("JsBridge.sendNative"));
        }
    }

    @Test
    public void tokenIsSavedReturnedAndDeleted() throws Exception {
        String token = "{\"access_token\":\"A1\",\"member_info\":{\"member_no\":7,\"member_type\":\"1\"}}";
        // The page sends token_info encrypted with DeviceIdProvider's AES-256 routine. Saving it
        // stores member_info.member_no, 7, once the looper runs.
        bridge.sendNative("{\"requestType\":\"save_token\",\"token_info\":\"" + DeviceIdProvider.getEncryptAES256(token) + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", RendaNiaDBAPIHelper.get("member_no", ""));

        bridge.sendNative("{\"requestType\":\"token_info\",\"callback\":\"onToken\"}");
        JSCoreWebviewSend sent = reply("onToken");
        assertEquals("true", sent.getResult());
        // token_info comes back encrypted the same way, so it is decrypted before access_token is
        // read.
        assertEquals("A1", new Gson().fromJson(DeviceIdProvider.getDecryptAES256(sent.getToken_info()),
                com.rendania.rendania.http.json.JSRendaniaTokenInfo.class).getAccess_token());

        bridge.sendNative("{\"requestType\":\"delete_token\",\"callback\":\"onDeleted\"}");
        assertEquals("true", reply("onDeleted").getResult());
        // delete_token empties the SecurePrefs token, after which a token_info request answers
        // "false".
        assertEquals("", SecurePrefs.getToken());
        bridge.sendNative("{\"requestType\":\"token_info\",\"callback\":\"onToken\"}");
        assertEquals("false", reply("onToken").getResult());
    }

    @Test
    public void deviceInfoLinksHistoryLoadingAndToast() throws Exception {
        bridge.sendNative("{\"requestType\":\"device_info\",\"callback\":\"onDevice\",\"web_static_version\":\"12\"}");
        com.rendania.rendania.http.json.JSDeviceInfo device = reply("onDevice").getDevice_info();
        assertEquals(RendaNiaDBAPIHelper.get("device_id", ""), device.getDevice_id());
        assertEquals(RendaNiaDBAPIHelper.get("zid", ""), String.valueOf(device.getZid()));
        shadowOf(Looper.getMainLooper()).idle();
        // web_static_version from the request is stored only after the looper runs.
        assertEquals("12", RendaNiaDBAPIHelper.get("web_static_version", ""));

        bridge.sendNative("{\"requestType\":\"browser_link\",\"url\":\"https://www.example.com/a\"}");
        // browser_link opens the URL outside the app with ACTION_VIEW.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/a", view.getDataString());

        bridge.sendNative("{\"requestType\":\"delete_webpage_history\"}");
        assertTrue(shadowOf(webView).wasClearHistoryCalled());

        bridge.sendNative("{\"requestType\":\"show_loading\"}");
        // show_loading shows progressDialog straight away; hide_loading closes it only after the
        // looper runs.
        android.app.Dialog loading = activity.progressDialog;
        assertTrue(loading.isShowing());
        bridge.sendNative("{\"requestType\":\"hide_loading\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        bridge.printToast("hello");
        shadowOf(Looper.getMainLooper()).idle();
        // printToast shows the text with the "[RECV]DATA: " prefix.
        assertEquals("[RECV]DATA: hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSnsReportsTheShareAndOpensTheApp() throws Exception {
        android.content.pm.ResolveInfo twitter = new android.content.pm.ResolveInfo();
        twitter.activityInfo = new android.content.pm.ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.Composer";
        // Makes the package manager resolve a plain-text ACTION_SEND to an activity in the Twitter
        // package, so the share has an app to target.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);

        bridge.sendNative("{\"requestType\":\"share_sns\",\"sns_type\":\"t\",\"pid\":\"12\",\"subject\":\"Kitchen\","
                + "\"share_url\":\"https://www.example.com/p/12\",\"callback\":\"onShared\"}");
        // sns_type "t" answers "true" and sends the share URL as EXTRA_TEXT to that package's
        // activity.
        assertEquals("true", reply("onShared").getResult());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.twitter.android", sent.getComponent().getPackageName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.example.com/p/12"));
        // The backend records the share under the key "0/12" (the request's pid is 12); the wait
        // ends once that count is 1.
        IntroActivityTest.await(() -> Integer.valueOf(1).equals(backend.shares.get("0/12")));
        // the share's broadcast (ShareResponseListener) reaches the main screen
        IntroActivityTest.await(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("MainWebviewActivity").stream()
                .anyMatch(line -> line.msg.startsWith("onBroadcastReceiver : Intent { act=c0")));

        bridge.sendNative("{\"requestType\":\"share_sns\",\"sns_type\":\"b\",\"pid\":\"12\",\"share_url\":\"https://www.example.com/p/12\"}");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // sns_type "b" opens a LinkDialog instead of another app.
        assertTrue(dialog instanceof app.dialog.LinkDialog && dialog.isShowing());

        // the Kakao link: the web sharer in the browser without KakaoTalk, KakaoTalk's link intent with it
        String kakao = "{\"requestType\":\"share_sns\",\"sns_type\":\"k\",\"subject\":\"Kitchen\",\"share_url\":\"https://www.example.com/p/12\"}";
        bridge.sendNative(kakao);
        shadowOf(Looper.getMainLooper()).idle();
        android.net.Uri sharer = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("sharer.kakao.com", sharer.getHost());
        assertTrue(sharer.getQueryParameter("template_args").contains("Kitchen"));
        android.content.pm.ResolveInfo talk = new android.content.pm.ResolveInfo();
        talk.activityInfo = new android.content.pm.ActivityInfo();
        talk.activityInfo.packageName = "com.kakao.talk";
        talk.activityInfo.name = "com.kakao.talk.Link";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("kakaolink://send")), talk);
        bridge.sendNative(kakao);
        shadowOf(Looper.getMainLooper()).idle();
        android.net.Uri link = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("kakaolink", link.getScheme());
        assertEquals("10669", link.getQueryParameter("template_id"));
        assertTrue(link.getQueryParameter("template_args").contains("Kitchen"));
    }

    @Test
    public void logEventGoesToAdjustForItsChannel() {
        // Adjust.trackedEvents is a static list, so it is cleared to make the counts in this test
        // start at 0.
        com.adjust.sdk.Adjust.trackedEvents.clear();
        bridge.sendNative("{\"requestType\":\"log_event\",\"channel\":\"adjust\",\"event\":\"ev12ab\",\"callback\":\"onLogged\"}");
        assertEquals("true", reply("onLogged").getResult());
        assertEquals(1, com.adjust.sdk.Adjust.trackedEvents.size());
        assertEquals("ev12ab", com.adjust.sdk.Adjust.trackedEvents.get(0).eventToken);

        bridge.sendNative("{\"requestType\":\"log_event\",\"channel\":\"firebase\",\"event\":\"ev34\",\"callback\":\"onLogged\"}");
        assertEquals("true", reply("onLogged").getResult());
        // The firebase channel answers "true" but adds nothing to the Adjust list, which stays at
        // 1.
        assertEquals(1, com.adjust.sdk.Adjust.trackedEvents.size());
    }

    private static android.webkit.WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture and no headers, as shouldOverrideUrlLoading
        // receives a link tap.
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    @Test
    public void webViewClientsHandleLinksAndPopups() {
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, request("tel:010-1234-5678")));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // tel: links open the dialer, with hyphens stripped: tel:010-1234-5678 becomes
        // tel:01012345678.
        assertEquals("tel:01012345678", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:help@example.com")));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        // An intent: URI for a package that is not installed falls back to its decoded
        // browser_fallback_url, which loads in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(
                "intent://open#Intent;scheme=app;package=com.example.none;S.browser_fallback_url=https%3A%2F%2Fwww.example.com%2Ffb;end")));
        assertEquals("https://www.example.com/fb", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://www.youtube.com/watch?v=1")));
        assertEquals("https://www.youtube.com/watch?v=1", shadowOf(activity).getNextStartedActivity().getDataString());
        // The backend's own pages return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(backend.url() + "/page")));

        android.view.ViewGroup frame = (android.view.ViewGroup) webView.getParent();
        android.os.Message message = android.os.Message.obtain(new android.os.Handler(Looper.getMainLooper()));
        // onCreateWindow hands the popup back through the WebViewTransport in the message's obj.
        // The new WebView is added to the main WebView's parent as its second child.
        message.obj = webView.new WebViewTransport();
        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, message));
        assertEquals(2, frame.getChildCount());
        assertTrue(frame.getChildAt(1) instanceof WebView);

        boolean[] answered = {false};
        // The JsResult's callback records that the alert was answered; the dialog's negative
        // button does the answering.
        android.webkit.JsResult alert = new android.webkit.JsResult(result -> answered[0] = true);
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, backend.url() + "/", "Saved", alert));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Saved", ((android.widget.TextView) dialog.findViewById(R.id.confirm_message)).getText().toString());
        dialog.findViewById(R.id.confirm_negative).performClick();
        assertTrue(answered[0]);
    }

    @Test
    public void downloadFileAsksForStorageThenDownloads() {
        String request = "{\"requestType\":\"download_file\",\"download_url\":\"" + backend.url() + "/files/plan.pdf\","
                + "\"file_name_org\":\"plan.pdf\",\"callback\":\"onDownload\"}";
        bridge.sendNative(request);
        // Without storage permission the request still answers "true" but starts
        // ZPermissionActivity instead of downloading.
        assertEquals("true", reply("onDownload").getResult());
        assertEquals("kr.co.rendania.zdpermission.ZPermissionActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once both storage permissions are granted, the same request enqueues one DownloadManager
        // request for the file's URL.
        bridge.sendNative(request);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DownloadManager manager = (android.app.DownloadManager) activity.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        android.database.Cursor row = manager.query(new android.app.DownloadManager.Query());
        assertTrue(row.moveToFirst());
        assertEquals(backend.url() + "/files/plan.pdf", row.getString(row.getColumnIndex(android.app.DownloadManager.COLUMN_URI)));
    }

    @Test
    public void landingMenuOpensTheNativeScreens() {
        String[][] menus = {
                {"alarm_setting", "com.rendania.rendania.ui.settings.SettingsAlarmActivity"},
                {"alarm_list", "com.rendania.rendania.ui.notification.AlarmBoxActivity"},
                {"notice", "com.rendania.rendania.ui.notice.NoticeActivity"},
                {"my_estimate", "com.rendania.rendania.ui.estimate.EstimateConsultActivity"}};
        Intent next = null;
        for (String[] menu : menus) {
            // Every request carries the same param. The loop checks each menu's activity and keeps
            // only the last intent, whose estimate_id must be 31, from estimate_no.
            bridge.sendNative("{\"requestType\":\"landing_menu\",\"menu\":\"" + menu[0] + "\",\"callback\":\"onMenu\","
                    + "\"param\":{\"estimate_no\":31,\"address\":\"Seoul\"}}");
            assertEquals("true", reply("onMenu").getResult());
            next = shadowOf(activity).getNextStartedActivity();
            assertEquals(menu[1], next.getComponent().getClassName());
        }
        assertEquals(31, next.getIntExtra("estimate_id", 0));
    }

    @Test
    public void pushConsentPromptAsksForTheNotificationPermission() throws Exception {
        // The consent prompt is shown during start-up because push_recv_yn is not yet stored.
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof app.dialog.SelectDialog && prompt.isShowing());
        // result_one_button requests POST_NOTIFICATIONS and closes the prompt.
        prompt.findViewById(R.id.result_one_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The answer is kept and sent: result 1 sends 0 for each alarm.
        assertEquals("Y", RendaNiaDBAPIHelper.get("push_recv_yn", ""));
        IntroActivityTest.await(() -> backend.calls("/acs3/setup/alarm").size() == 1);
        assertEquals(0, backend.alarm.get("event_alarm"));
        // The answer's result dialog shows the consent with its date; the choice is saved.
        IntroActivityTest.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.MessageDialog);
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.txt_ad_info_agree_title_on),
                ((android.widget.TextView) result.findViewById(R.id.title_text)).getText().toString());
        // The body shows the backend's ad_agree_date, a millisecond count held as a string,
        // formatted as "yyyy-MM-dd  hh:mm" with two spaces.
        assertEquals(String.format(activity.getString(R.string.txt_ad_info_agree_body_on), new java.text.SimpleDateFormat("yyyy-MM-dd  hh:mm")
                .format(new java.util.Date(Long.parseLong((String) backend.alarm.get("ad_agree_date"))))),
                ((android.widget.TextView) result.findViewById(R.id.body_text)).getText().toString());
        // After this answer every stored push flag is "0".
        for (String key : new String[] { "push_agree", "push_const", "push_event", "push_story" }) {
            assertEquals(key, "0", RendaNiaDBAPIHelper.get(key, ""));
        }
        result.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(result.isShowing());
    }

    @Test
    public void noPushConsentPromptOnceAnswered() {
        // With push_recv_yn already "Y", a second main screen shows no dialog, so the shown-dialog
        // count is unchanged.
        RendaNiaDBAPIHelper.set("push_recv_yn", "Y");
        int shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainWebviewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pushBroadcastReachesTheMainScreen() {
        // Clears the log so only lines from this push can match.
        org.robolectric.shadows.ShadowLog.clear();
        RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("msg_type", "notice").addData("title", "Sale").addData("body", "30%").build();
        // The FCM service receives a notice push; its broadcast must reach the running main
        // screen, which logs receiving action c0.
        Robolectric.setupService(com.rendania.rendania.fcm.FPushReceiver.class).onMessageReceived(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("MainWebviewActivity").stream()
                .anyMatch(line -> line.msg.startsWith("onBroadcastReceiver : Intent { act=c0")));
    }

    @Test
    public void fileChooserHandsThePickToThePage() {
        // One slot per chooser call, so each answer can be checked on its own.
        android.net.Uri[][] picked = new android.net.Uri[2][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> picked[0] = uris, null);
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The chooser shows a popup; its gallery entry starts ACTION_GET_CONTENT for images. The
        // activity result's URI is handed to the page's callback.
        popup.getContentView().findViewById(R.id.gallery_box).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/5");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);

        // A null answer is mapped to an empty array. If the callback never ran, picked[1] would
        // stay null and the length check would throw.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> picked[1] = uris == null ? new android.net.Uri[0] : uris, null);
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, picked[1].length);
    }

    /** The SNS-login server knows the account the provider's token belongs to. */
    private void snsAccount(String token) {
        RendaNiaDBAPIHelper.set("sns_login_url", backend.url());
        java.util.Map<String, Object> account = new java.util.HashMap<>();
        account.put("id", "123");
        account.put("name", "Lee");
        account.put("nickname", "lee");
        account.put("email", "lee@example.com");
        backend.snsAccounts.put(token, account);
    }

    @Test
    public void kakaoLoginSignsInThenAnswersThePage() throws Exception {
        snsAccount("kakao-token");
        // The Kakao login reads these static fields; the finally block clears them so other tests
        // are not affected.
        kakaouser.KakaoSdk.token = "kakao-token";
        cache.CacheFlag.user = new com.kakao.sdk.user.model.User(123L, "lee@example.com", "lee", null);
        try {
            bridge.sendNative("{\"requestType\":\"login\",\"account_type\":\"K\",\"callback\":\"onLogin\"}");
            IntroActivityTest.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:onLogin("));
            JSCoreWebviewSend sent = reply("onLogin");
            assertEquals("true", sent.getResult());
            assertEquals("K123", sent.getUserInfo().getCheck_id());
            // The login posts the provider's token with an accountType: K sends 3, G sends 5, F
            // sends 2 and N sends 4.
            assertEquals("accessToken=kakao-token&accountType=3", backend.calls("/api/member/api/v1/snsLogin").get(0).body);
            // member_no is stored from the backend's login answer.
            assertEquals("1", RendaNiaDBAPIHelper.get("member_no", ""));
        } finally {
            kakaouser.KakaoSdk.token = null;
            cache.CacheFlag.user = null;
        }
    }

    @Test
    public void googleLoginSignsInThenAnswersThePage() throws Exception {
        snsAccount("google-token");
        session.LoginSession.account = new com.google.android.gms.auth.api.signin.GoogleSignInAccount(
                "123", "google-token", "Lee", "lee@example.com", null);
        try {
            bridge.sendNative("{\"requestType\":\"login\",\"account_type\":\"G\",\"callback\":\"onLogin\"}");
            // Google login first starts the sign-in activity; its OK result lets the app read the
            // account from LoginSession.account.
            Intent signIn = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
            IntroActivityTest.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:onLogin("));
            JSCoreWebviewSend sent = reply("onLogin");
            assertEquals("true", sent.getResult());
            assertEquals("G123", sent.getUserInfo().getCheck_id());
            assertEquals("lee@example.com", sent.getUserInfo().getEmail());
            assertEquals("accessToken=google-token&accountType=5", backend.calls("/api/member/api/v1/snsLogin").get(0).body);
        } finally {
            session.LoginSession.account = null;
        }
    }

    @Test
    public void facebookLoginSignsInThenAnswersThePage() throws Exception {
        snsAccount("facebook-token");
        // The device starts the manifest's providers with the app (Robolectric on first use): FacebookInitProvider starts the SDK.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.rendania.rendania.FacebookInitProvider");
        bridge.sendNative("{\"requestType\":\"login\",\"account_type\":\"F\",\"callback\":\"onLogin\"}");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
        // The login screen's answer as the SDK delivers it: the request it was given and the signed-in token.
        com.facebook.login.LoginClient.Request request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token is built from the login request the app sent, its application id and
        // permissions, so the SDK accepts the result as answering that request.
        com.facebook.AccessToken token = new com.facebook.AccessToken("facebook-token", request.getApplicationId(), "123",
                request.getPermissions(), null, null, null, null, null, null);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result",
                com.facebook.login.LoginClient.Result.createTokenResult(request, token)));
        IntroActivityTest.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:onLogin("));
        JSCoreWebviewSend sent = reply("onLogin");
        assertEquals("true", sent.getResult());
        assertEquals("F123", sent.getUserInfo().getCheck_id());
        assertEquals("accessToken=facebook-token&accountType=2", backend.calls("/api/member/api/v1/snsLogin").get(0).body);
    }

    @Test
    public void naverLoginFetchesTheProfileThenAnswersThePage() throws Exception {
        snsAccount("naver-token");
        backend.snsAccounts.get("naver-token").put("profile_image", "http://127.0.0.1/lee.png");
        DeviceKeyStore.install();
        // The Naver bridge activity reads this token when created and finishes. The app then
        // fetches the profile with a Bearer header before the SNS login.
        com.navercorp.nid.oauth.NidOAuthBridgeActivity.token = "naver-token";
        try {
            bridge.sendNative("{\"requestType\":\"login\",\"account_type\":\"N\",\"callback\":\"onLogin\"}");
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertTrue(Robolectric.buildActivity(com.navercorp.nid.oauth.NidOAuthBridgeActivity.class, login).create().get().isFinishing());
            IntroActivityTest.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:onLogin("));
            assertEquals("N123", reply("onLogin").getUserInfo().getCheck_id());
            assertEquals("Bearer naver-token", backend.calls("/v1/nid/me").get(0).header("Authorization"));
            assertEquals("accessToken=naver-token&accountType=4", backend.calls("/api/member/api/v1/snsLogin").get(0).body);
        } finally {
            com.navercorp.nid.oauth.NidOAuthBridgeActivity.token = null;
        }
    }

    /** The page's logout (LogoutCoroutine, answered through DispatchLambda kind 7): the account type's provider signs out, the page loads its url. */
    @Test
    public void logoutSignsTheAccountOutAndAnswersThePage() {
        DeviceKeyStore.install();
        oauth.ChannelTasks.setAppContext(activity.getApplicationContext());
        securestorage.PreferenceStore.set("ACCESS_TOKEN", "naver-token");
        // The view model is reached through the nav host's first child fragment so its preferences
        // can be seeded and checked.
        MainWebViewViewModel viewModel = ((MainWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0)).getViewModel();
        viewModel.getPreferences().setNaverAccessToken("naver-token");
        RendaNiaDBAPIHelper.set("account_type", "4");
        RendaNiaDBAPIHelper.set("member_no", "1");
        SecurePrefs.putParam("T1", "token_info");
        assertEquals("T1", SecurePrefs.getToken());
        String logout = "{\"requestType\":\"logout\",\"callback\":\"onLogout\",\"url\":\"" + backend.url() + "/login\"}";
        bridge.sendNative(logout);
        // With account_type "4", logout clears the Naver tokens, member_no and the SecurePrefs
        // token, then loads the request's url.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", securestorage.PreferenceStore.get("ACCESS_TOKEN"));
        assertEquals("", viewModel.getPreferences().getNaverAccessToken());
        assertEquals("", RendaNiaDBAPIHelper.get("member_no", ""));
        assertEquals("", SecurePrefs.getToken());
        assertEquals(backend.url() + "/login", shadowOf(webView).getLastLoadedUrl());

        cache.CacheFlag.user = new com.kakao.sdk.user.model.User(123L, "lee@example.com", "lee", null);
        RendaNiaDBAPIHelper.set("account_type", "3");
        bridge.sendNative(logout);
        shadowOf(Looper.getMainLooper()).idle();
        // With account_type "3", logout clears the cached Kakao user.
        assertEquals(null, cache.CacheFlag.user);

        // Google's, without a callback: the account signs out and the logout's end still loads the page's url
        session.LoginSession.account = new com.google.android.gms.auth.api.signin.GoogleSignInAccount(
                "123", "google-token", "Lee", "lee@example.com", null);
        RendaNiaDBAPIHelper.set("account_type", "5");
        bridge.sendNative("{\"requestType\":\"logout\",\"url\":\"" + backend.url() + "/bye\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, session.LoginSession.account);
        assertEquals(backend.url() + "/bye", shadowOf(webView).getLastLoadedUrl());

        // With no account type kept, the default logout runs and its end still loads the page's url
        RendaNiaDBAPIHelper.set("account_type", "");
        bridge.sendNative("{\"requestType\":\"logout\",\"url\":\"" + backend.url() + "/again\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(backend.url() + "/again", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cancelledKakaoLoginSignsNothingIn() {
        snsAccount("kakao-token");
        // A set error makes the Kakao login fail. No SNS login call is made and member_no stays
        // empty.
        kakaouser.KakaoSdk.error = new IllegalStateException("user cancelled");
        try {
            bridge.sendNative("{\"requestType\":\"login\",\"account_type\":\"K\",\"callback\":\"onLogin\"}");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(backend.calls("/api/member/api/v1/snsLogin").isEmpty());
            assertEquals("", RendaNiaDBAPIHelper.get("member_no", ""));
        } finally {
            kakaouser.KakaoSdk.error = null;
        }
    }

    @Test
    public void cancelledNaverAndFacebookLoginsSignNothingIn() {
        snsAccount("naver-token");
        DeviceKeyStore.install();
        bridge.sendNative("{\"requestType\":\"login\",\"account_type\":\"N\",\"callback\":\"onLogin\"}");
        // Without a token the Naver bridge activity gives no login, so no profile is fetched.
        Robolectric.buildActivity(com.navercorp.nid.oauth.NidOAuthBridgeActivity.class, shadowOf(activity).getNextStartedActivity()).create();

        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.rendania.rendania.FacebookInitProvider");
        bridge.sendNative("{\"requestType\":\"login\",\"account_type\":\"F\",\"callback\":\"onLogin\"}");
        Intent login = shadowOf(activity).getNextStartedActivity();
        com.facebook.login.LoginClient.Request request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The cancel result answers the request the app sent, so the Facebook login ends without
        // calling the backend.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, new Intent().putExtra("com.facebook.LoginFragment:Result",
                com.facebook.login.LoginClient.Result.createCancelResult(request, "user_cancel")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.calls("/v1/nid/me").isEmpty());
        assertTrue(backend.calls("/api/member/api/v1/snsLogin").isEmpty());
        assertEquals("", RendaNiaDBAPIHelper.get("member_no", ""));
    }

    @Test
    public void channelTalkShowsAndHidesTheMessengerButton() {
        // The stored badge count, 3, is shown on the messenger button when the page asks to show
        // it.
        activity.appPreferences.setChannelTalkBadgeCount(3);
        bridge.sendNative("{\"requestType\":\"channel_talk\",\"event\":\"show\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.channel_talk_view).getVisibility());
        assertEquals("3", ((android.widget.TextView) activity.findViewById(R.id.badge)).getText().toString());
        bridge.sendNative("{\"requestType\":\"channel_talk\",\"event\":\"hide\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.channel_talk_view).getVisibility());
    }

    @Test
    public void messengerButtonOpensTheMessenger() throws Exception {
        // Starts the plugin's server on the port of the plugin's api_endpoint string, so the
        // button's request is answered and LoungeActivity opens.
        PluginStubServer.shared(URI.create(activity.getString(com.dordavel.channel.plugin.android.R.string.api_endpoint)).getPort());
        activity.findViewById(R.id.channel_talk_button).performClick();
        IntroActivityTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoungeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainPageTakesItsViewModelFromTheHiltGraph() {
        assertTrue(activity.injected);
        MainWebViewFragment page = (MainWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
        SingletonComponent graph = (SingletonComponent) ((RendaniaApplication) activity.getApplication()).generatedComponent();
        MainWebViewViewModel model = page.getViewModel();
        // The view model's preferences are the same instance the application's component provides;
        // kinds 1 and 3 are the values this graph wires in.
        assertSame(graph.appPreferencesProvider.get(), model.getPreferences());
        assertEquals(1, model.getResultFlow().getKind());
        assertEquals(3, model.getChatHelper().getKind());
    }
}
