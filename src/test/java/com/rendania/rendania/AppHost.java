package com.rendania.rendania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.ScrollAxisRange;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.web.JsBridge;

import backend.AppBackend;

import chat.init.SendbirdChat;
import chatserver.ChatServer;

import com.dordavel.channel.plugin.android.PluginStubServer;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.fcm.FPushReceiver;
import com.rendania.rendania.photo.MediaStoreProvider;
import com.rendania.rendania.ui.DeviceKeyStore;
import com.rendania.rendania.utils.ReadStatusHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The start command's host (build-tools/start.sh): Robolectric is the Android device here. It launches the
 * manifest's launcher activity through the Application class, prints what the screen shows (the visible views'
 * ids and text, Compose's texts with their left and right edges, a showing dialog or popup window, the notifications
 * shown), then takes one action a line from standard input and prints the screen after each: {@code tap ID-or-TEXT}
 * (a notification's title opens it), {@code type ID-or-TEXT TEXT}, {@code longtap ID-or-TEXT}, {@code scroll
 * ID-or-TEXT} (a list to its end), {@code pull ID} (a swipe refresh), {@code back}, {@code quit}, and the host's
 * parts: {@code page JSON} (the main page's request to {@code JsBridge.sendNative}), {@code push JSON} (a push
 * message's data) and {@code token TEXT} to the messaging service, {@code open CLASS [KEY=TEXT ...]} (a screen of
 * the manifest with its extras), {@code signin PROVIDER [TOKEN]} (the account signed in at kakao, naver, google or
 * facebook; none: the provider's cancel), {@code post CHANNEL USER TEXT} (a chat member's message), {@code reply TEXT [| BUTTON ...]}
 * (the messenger manager's, with workflow buttons), {@code allow} or {@code deny} (the permission dialog), {@code answer FILE|cancel} (the
 * other app a screen asked), {@code wam JSON} (the message the page of the sheet on top posts through its mini-app
 * interface), {@code choose} (the file input of the page on top: a showing sheet's, else the main page's). An optional JSON file of the stand-in backend's
 * records (its public fields by name; {@code chat}, the chat server's channels; {@code media}, the device's pictures)
 * is loaded before the app starts. The system's download manager ({@link DeviceDownloads}) prints each request
 * ({@code -- download: URL -> DEST}), fetches it and broadcasts its completion; {@code {backend}} in the records and
 * in an action stands for the stand-in backend's address, and the records' {@code estimateFiles} are files it serves.
 * A web view's client hears each page it loads start and finish ({@link DeviceWebView}). The records' {@code apps}
 * (package names) are the other apps installed, whose shares print as requests to them ({@code ... to PACKAGE: TEXT}, the text shared).
 * Only the views within the window print and take taps (not a pager's pages off screen). {@code tap} reaches a link
 * in a text (a ClickableSpan) by its words. In any action {@code ID-or-TEXT#N} is the N-th of them as they print. A
 * picture with no id prints, and is named, by its content description. {@code open}'s extras are {@code KEY=TEXT}
 * strings, or {@code KEY:CLASS=JSON} values read as that class (a JSON list: an ArrayList of them), as another app's
 * or a launcher's intent carries them. The launcher's badge prints with the screen.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen (Robolectric's own display, 320x470, cuts long pages short).
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp", shadows = {AppHost.DeviceCamera.class, AppHost.DeviceDownloads.class, AppHost.DeviceWebView.class})
public class AppHost {
    private final PrintStream out = System.out;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private AppBackend backend;
    /** The unanswered requests, latest first: the permission dialog's, and those to other apps for a result. */
    private final Deque<Asked> asked = new ArrayDeque<>();
    /** The screens started for a result, each with the screen that started it and its request. */
    private final Map<Activity, Asked> startedFor = new java.util.HashMap<>();
    private ChatServer chat;
    private PluginStubServer plugin;
    /** The token that Facebook's login screen signs in with (signin facebook), or null: it answers a cancel. */
    private String facebookToken;

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("rendania.records", args[0]);
        org.junit.runner.Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The display's frames come at their own pace as the clock runs. Robolectric otherwise runs a frame at once whenever
        // one is asked for, so a screen asking for every frame never lets the wait end: an open Compose popup (the chat's
        // "+" menu) asks for each frame to follow its anchor on the screen (PopupLayout.pollForLocationOnScreenChange).
        ShadowChoreographer.setPaused(true);
        // Each frame the display draws the windows; a Compose view lays out its changes as it draws, which Robolectric doesn't do.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) draw(window);
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
        // The app's backend here is the stand-in (stubs/backend), on a loopback port.
        backend = new AppBackend();
        backend.log = out;
        // The device's back camera (DeviceCamera), and its media store (the tests' provider), which the records'
        // "media" pictures fill.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        MediaStoreProvider.install();
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        RendaNiaDBAPIHelper.set("sns_login_url", backend.url());
        RendaNiaDBAPIHelper.set("naver_api_url", backend.url());
        // The messenger plugin's server is its stand-in too, on the port of the plugin's endpoint setting.
        plugin = PluginStubServer.shared(URI.create(app.getString(com.dordavel.channel.plugin.android.R.string.api_endpoint)).getPort());
        // The chat SDK's service is the stand-in chat server (stubs/chatserver), on loopback ports: the chat app id
        // and hosts settings point at it, and the SDK is initialized again with them (the Application's init ran first).
        chat = new ChatServer("rendania-stand-in").start();
        if (System.getProperty("rendania.records") != null) load(System.getProperty("rendania.records"));
        RendaNiaDBAPIHelper.set("sendbird_app_id", chat.appId);
        RendaNiaDBAPIHelper.set("sendbird_api_host", chat.apiHost());
        RendaNiaDBAPIHelper.set("sendbird_ws_host", chat.wsHost());
        if (SendbirdChat.INSTANCE.getInitExecutor() != null) SendbirdChat.INSTANCE.getInitExecutor().submit(() -> { }).get(); // the first init ends
        ReadStatusHelper.init(app);
        // The device holds the phone permission the main page asks for at its start (ChannelUrlPermissionCoroutine).
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_NUMBERS);
        // The device's keystore, and the manifest's content providers, which the system creates as the app starts.
        DeviceKeyStore.install();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // The files other apps hand on (answer FILE) are content the app reads through the resolver.
        Robolectric.buildContentProvider(PickedFiles.class).create(PickedFiles.AUTHORITY);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            out.println("> " + line);
            act(line.trim().replace("{backend}", backend.url()));
            settle();
            if (current().isFinishing()) {
                out.println("== the app closed");
                break;
            }
            print();
        }
    }

    /**
     * Opens a screen over the current one, which pauses, then stops once the new one shows. A screen that throws as it
     * opens is printed and the one below resumes as it was. A start with CLEAR_TASK clears the back stack.
     */
    private void start(Intent intent, ActivityController<? extends Activity> requester) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> screen;
        try {
            screen = Robolectric.buildActivity(type, intent).setup();
        } catch (Exception e) {
            out.println("! " + type.getName() + " failed to open: " + e);
            if (below != null) below.resume();
            return;
        }
        // A screen shows through a translucent one over it (the permission screen's), so it only pauses.
        if (below != null && !translucent(screen.get())) below.stop();
        // A screen that finished as it opened this one (the splash) is gone from the back stack, as is the whole
        // stack on a start with CLEAR_TASK.
        boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        while (!stack.isEmpty() && (clear || stack.peek().get().isFinishing())) stack.pop().destroy();
        if (requester != null && stack.contains(requester)) startedFor.put(screen.get(), new Asked(requester, intent));
        stack.push(screen);
    }

    private void act(String line) {
        String[] words = line.split("\\s+", 3);
        String rest = line.substring(words[0].length()).trim();
        try {
            switch (words[0]) {
                case "tap": tap(rest); break;
                case "type": type(rest); break;
                case "longtap": longTap(rest); break;
                case "scroll": scroll(rest); break;
                case "pull": pull(rest); break;
                case "page": mainPage().sendNative(rest); break;
                case "push": {
                    RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
                    for (Map.Entry<String, JsonElement> data : JsonParser.parseString(rest).getAsJsonObject().entrySet()) {
                        message.addData(data.getKey(), data.getValue().isJsonPrimitive() ? data.getValue().getAsString() : data.getValue().toString());
                    }
                    Robolectric.setupService(FPushReceiver.class).onMessageReceived(message.build());
                    break;
                }
                case "token": Robolectric.setupService(FPushReceiver.class).onNewToken(rest); break;
                case "open": {
                    // Each extra from a space before KEY= or KEY:CLASS=: a string, or a value of that class given as JSON.
                    String[] parts = rest.split("\\s+(?=[\\w.]+(:[\\w.$]+)?=)");
                    Intent intent = new Intent().setClassName(current(), activity(parts[0]));
                    for (int i = 1; i < parts.length; i++) {
                        int eq = parts[i].indexOf('='), colon = parts[i].substring(0, eq).indexOf(':');
                        if (colon < 0) intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                        else intent.putExtra(parts[i].substring(0, colon), extra(parts[i].substring(colon + 1, eq), parts[i].substring(eq + 1)));
                    }
                    start(intent, null);
                    break;
                }
                case "answer": answer(rest); break;
                case "allow": answerPermissions(true); break;
                case "deny": answerPermissions(false); break;
                case "wam": {
                    // The message the page of the sheet on top posts to the app, through the sheet's mini-app interface.
                    ((io.channel.plugin.android.feature.app_command.ChannelMobileWamControllerBridge)
                            shadowOf(java.util.Objects.requireNonNull(sheetWeb(), "no sheet with a page shows")).getJavascriptInterface("channelMobileWamController")).postMessage(rest);
                    break;
                }
                case "choose": {
                    // The file input of the page on top (a showing sheet's, else the main page's): the web view asks its
                    // chrome client for files, and hands the page the answer.
                    WebView sheet = sheetWeb(), web = sheet != null ? sheet : mainWeb();
                    shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> out.println("-- page file input: "
                            + (uris == null ? "none" : java.util.Arrays.toString(uris))), new FileInput());
                    break;
                }
                case "signin": signIn(words[1], words.length > 2 ? words[2] : null); break;
                case "post": {
                    // A member's message sent from the member's own device, as the chat server hands it on.
                    String[] post = rest.split("\\s+", 3);
                    if (!chat.channels.containsKey(post[0])) throw new IllegalArgumentException("no chat channel " + post[0]);
                    chat.postMessage(post[0], post[1], post.length > 2 ? post[2] : "");
                    break;
                }
                case "reply": {
                    // The messenger's manager answers in the user's latest chat (with none, the manager starts one), as
                    // the plugin's server sends it; a chat no manager has taken yet is taken by the one who answers.
                    // "TEXT | Button one | Button two": the message carries those workflow buttons.
                    String[] reply = rest.split("\\s*\\|\\s*");
                    String user = io.channel.plugin.android.store.UserStore.Companion.get().getUser().get().getId();
                    if (plugin.chats(user).isEmpty()) plugin.addChat(user, null, 0);
                    List<Map<String, Object>> chats = plugin.chats(user);
                    Map<?, ?> latest = (Map<?, ?>) chats.get(chats.size() - 1).get("userChat");
                    if (latest.get("assigneeId") == null) plugin.assignChat(user, String.valueOf(latest.get("id")), "m1", "Manager");
                    plugin.addMessage(user, String.valueOf(latest.get("id")), reply[0], java.util.Arrays.copyOfRange(reply, 1, reply.length));
                    break;
                }
                case "back": {
                    // As on a device, the permission dialog or another app that was asked (denied, cancelled), then a
                    // showing popup window, then a showing dialog, takes the back key before its screen.
                    View popup = popup();
                    Dialog dialog = showingDialog();
                    if (!asked.isEmpty() && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.peek().intent.getAction())) {
                        answerPermissions(false);
                    } else if (!asked.isEmpty()) {
                        answer("cancel");
                    } else if (popup != null) {
                        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    } else if (dialog != null) {
                        dialog.onBackPressed();
                    } else {
                        current().onBackPressed();
                    }
                    break;
                }
                default: out.println("actions: tap ID-or-TEXT[#N] | type ID-or-TEXT TEXT | longtap ID-or-TEXT | scroll ID-or-TEXT | pull ID"
                        + " | back | page JSON | push JSON | token TEXT | open CLASS [KEY=TEXT|KEY:CLASS=JSON ...] | signin kakao|naver|google|facebook [TOKEN]"
                        + " | post CHANNEL USER TEXT | reply TEXT [| BUTTON ...] | wam JSON | choose | answer FILE|cancel | allow | deny | quit");
            }
        } catch (Exception e) {
            out.println("! " + e);
        }
    }

    /** Loads the stand-in backend's records: each of the file's fields into the backend's public field of that name. */
    @SuppressWarnings("unchecked")
    private void load(String file) throws Exception {
        // "{backend}" in the records stands for the stand-in backend's address (a file's download_url it serves).
        JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)
                .replace("{backend}", backend.url())).getAsJsonObject();
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        for (Map.Entry<String, JsonElement> record : records.entrySet()) {
            if (record.getKey().equals("media")) {
                // The device's pictures: each file into its media store, which the album lists.
                for (JsonElement path : record.getValue().getAsJsonArray()) {
                    Files.copy(Paths.get(path.getAsString()), MediaStoreProvider.file(MediaStoreProvider.putImage(
                            RuntimeEnvironment.getApplication(), path.getAsString(), System.currentTimeMillis() / 1000)).toPath());
                }
                continue;
            }
            if (record.getKey().equals("estimateFiles")) {
                // The files the backend serves under /acs3/estimate/files/KEY, each read from the file named here.
                for (Map.Entry<String, JsonElement> served : record.getValue().getAsJsonObject().entrySet()) {
                    backend.estimateFiles.put(served.getKey(), Files.readAllBytes(Paths.get(served.getValue().getAsString())));
                }
                continue;
            }
            if (record.getKey().equals("apps")) {
                // The other apps installed on the device, by their package names.
                for (JsonElement name : record.getValue().getAsJsonArray()) install(name.getAsString());
                continue;
            }
            if (record.getKey().equals("chat")) {
                seedChat(record.getValue().getAsJsonObject());
                continue;
            }
            Field field = AppBackend.class.getField(record.getKey());
            Object value = gson.fromJson(record.getValue(), field.getGenericType());
            if (!java.lang.reflect.Modifier.isFinal(field.getModifiers())) field.set(backend, value);
            else if (value instanceof Map) ((Map<Object, Object>) field.get(backend)).putAll((Map<?, ?>) value);
            else ((List<Object>) field.get(backend)).addAll((List<?>) value);
        }
    }

    /** Installs another app: its screen opens from the launcher and takes a shared text (KakaoTalk's also its kakaolink links). */
    private static void install(String name) throws Exception {
        org.robolectric.shadows.ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        android.content.ComponentName screen = new android.content.ComponentName(name, name + ".Main");
        device.addActivityIfNotPresent(screen);
        android.content.IntentFilter launch = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        device.addIntentFilterForActivity(screen, launch);
        android.content.IntentFilter share = new android.content.IntentFilter(Intent.ACTION_SEND, "text/plain");
        share.addCategory(Intent.CATEGORY_DEFAULT);
        device.addIntentFilterForActivity(screen, share);
        if (!name.equals("com.kakao.talk")) return;
        android.content.IntentFilter link = new android.content.IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("kakaolink");
        device.addIntentFilterForActivity(screen, link);
    }

    /**
     * The chat records: the chat server's channels ({"channels": [{"url", "name", "members": [plain chat ids],
     * "messages": [{"user", "text"}]}]}), each listed by the backend for its members, as the chat server has it when asked.
     */
    private void seedChat(JsonObject records) {
        for (JsonElement element : records.getAsJsonArray("channels")) {
            JsonObject record = element.getAsJsonObject();
            String url = record.get("url").getAsString();
            ChatServer.Channel channel = chat.createChannel(url, false);
            record.getAsJsonArray("members").forEach(member -> channel.members.add(member.getAsString()));
            if (record.has("messages")) {
                for (JsonElement message : record.getAsJsonArray("messages")) {
                    chat.postMessage(url, message.getAsJsonObject().get("user").getAsString(), message.getAsJsonObject().get("text").getAsString());
                }
            }
            listChannel(url, record.has("name") ? record.get("name").getAsString() : "");
        }
        backend.chatListing = () -> chat.channels.keySet().forEach(url -> listChannel(url, null));
    }

    /**
     * The backend's listing of the chat server's channel for each member, under the chat id as the app sends it
     * (encrypted, d_2.f): its name, last message and the member's unread count (the others' messages after the
     * member's read mark); a channel listed already keeps its name.
     */
    private void listChannel(String url, String name) {
        ChatServer.Channel channel = chat.channels.get(url);
        for (String member : channel.members) {
            List<Map<String, Object>> listed = backend.chatChannelsByMember.computeIfAbsent(io.channel.com.bumptech.glide.d_2.f(member),
                    key -> Collections.synchronizedList(new java.util.ArrayList<>()));
            Map<String, Object> entry = listed.stream().filter(c -> url.equals(c.get("channelUrl"))).findFirst().orElse(null);
            if (entry == null) {
                entry = new java.util.LinkedHashMap<>();
                entry.put("channelName", name);
                entry.put("channelUrl", url);
                listed.add(entry);
            }
            int unread = 0;
            long read = channel.readAt.getOrDefault(member, 0L);
            synchronized (channel.messages) {
                for (JsonObject message : channel.messages) {
                    entry.put("lastMessage", message.has("message") ? message.get("message").getAsString() : "");
                    String sender = message.getAsJsonObject("user").get("user_id").getAsString();
                    if (!sender.equals(member) && message.get("created_at").getAsLong() > read) unread++;
                }
            }
            entry.put("unreadCount", unread);
        }
    }

    /** The main screen's page bridge (the JsBridge its web view gives the page's script). */
    private JsBridge mainPage() {
        return (JsBridge) shadowOf(mainWeb()).getJavascriptInterface("JsBridge");
    }

    /** The main screen's web view, which holds the page. */
    private WebView mainWeb() {
        for (ActivityController<? extends Activity> screen : stack) {
            WebView web = screen.get().findViewById(R.id.web_view);
            if (web != null && shadowOf(web).getJavascriptInterface("JsBridge") != null) return web;
        }
        throw new IllegalStateException("the main screen isn't open");
    }

    /** The web view of the sheet on top, which holds a mini-app's page, or null. */
    private WebView sheetWeb() {
        Dialog dialog = showingDialog();
        return dialog == null ? null : dialog.findViewById(com.dordavel.channel.plugin.android.R.id.ch_web_view_wam_controller_web_view);
    }

    /**
     * An extra of another app's or a launcher's intent: the JSON value read as that class (its full name, or its name
     * under java.lang, Integer for a number, or under the app's package), or a JSON list an ArrayList of them.
     */
    private static java.io.Serializable extra(String type, String json) throws ClassNotFoundException {
        Class<?> of;
        try {
            of = Class.forName(type.contains(".") ? type : "java.lang." + type);
        } catch (ClassNotFoundException e) {
            of = Class.forName("com.rendania.rendania." + type);
        }
        JsonElement value = JsonParser.parseString(json);
        if (!value.isJsonArray()) return (java.io.Serializable) new Gson().fromJson(value, of);
        ArrayList<Object> list = new ArrayList<>();
        for (JsonElement item : value.getAsJsonArray()) list.add(new Gson().fromJson(item, of));
        return list;
    }

    /** The manifest's activity whose name is name, or ends with "." + name. */
    private static String activity(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.equals(name) || info.name.endsWith("." + name)) return info.name;
        }
        throw new IllegalArgumentException("no screen " + name + " in the manifest");
    }

    /** The account the user signs in with at the provider: its token, and its profile as the backend knows that token; none: a cancel. */
    private void signIn(String provider, String token) {
        // No token: the user cancels at the provider's login, which answers with the provider's cancel.
        Map<String, Object> account = token == null ? Collections.emptyMap() : backend.snsAccounts.getOrDefault(token, Collections.emptyMap());
        String id = String.valueOf(account.getOrDefault("id", token));
        switch (provider) {
            case "kakao":
                kakaouser.KakaoSdk.token = token;
                kakaouser.KakaoSdk.error = token == null ? new IllegalStateException("user cancelled") : null;
                cache.CacheFlag.user = token == null ? null : new com.kakao.sdk.user.model.User(id.matches("\\d+") ? Long.parseLong(id) : 0L,
                        (String) account.get("email"), (String) account.get("nickname"), (String) account.get("profile_image"));
                break;
            case "naver": com.navercorp.nid.oauth.NidOAuthBridgeActivity.token = token; break;
            case "google": session.LoginSession.account = token == null ? null : new GoogleSignInAccount(id, token, (String) account.get("name"), (String) account.get("email"), null); break;
            case "facebook": facebookToken = token; break;
            default: throw new IllegalArgumentException("no provider " + provider);
        }
    }

    /** Google Sign-In's and Facebook's login screens: each hands its answer back to the screen that started it. */
    private boolean answerSignIn(Intent login) {
        if ("com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(login.getAction())) {
            shadowOf(current()).receiveResult(login, session.LoginSession.account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
            return true;
        }
        if (login.getComponent() == null || !login.getComponent().getClassName().equals("com.facebook.FacebookActivity")) return false;
        com.facebook.login.LoginClient.Request request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        if (facebookToken == null) {
            shadowOf(current()).receiveResult(login, Activity.RESULT_CANCELED, new Intent().putExtra("com.facebook.LoginFragment:Result",
                    com.facebook.login.LoginClient.Result.createCancelResult(request, "user_cancel")));
            return true;
        }
        Object id = backend.snsAccounts.getOrDefault(facebookToken, Collections.emptyMap()).getOrDefault("id", facebookToken);
        com.facebook.AccessToken token = new com.facebook.AccessToken(facebookToken, request.getApplicationId(), String.valueOf(id),
                request.getPermissions(), null, null, null, null, null, null);
        shadowOf(current()).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result",
                com.facebook.login.LoginClient.Result.createTokenResult(request, token)));
        return true;
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** Taps the view or Compose node of that id or text, else opens the notification of that title, as the device's tray does. */
    private void tap(String key) throws Exception {
        Object found = find(root(), key);
        if (found instanceof SemanticsNode) {
            Function0<Boolean> click = action((SemanticsNode) found, SemanticsActions.INSTANCE.getOnClick());
            if (click == null) throw new IllegalArgumentException(key + " takes no taps");
            click.invoke();
            return;
        }
        if (found != null) {
            View view = (View) found;
            // A link in a text (a ClickableSpan) takes a tap on its words, as a finger's on them does.
            android.text.style.ClickableSpan link = view instanceof TextView ? link((TextView) view, key) : null;
            if (link == null && view instanceof TextView) link = link((TextView) view, key.replaceFirst("#\\d+$", ""));
            if (link != null) {
                link.onClick(view);
                return;
            }
            // As a touch does, a tap on a view that takes no clicks reaches the nearest one around it that does.
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            // A finger also puts the focus in a view that takes it in touch mode (a text field's cursor).
            if (view.isFocusableInTouchMode()) view.requestFocus();
            view.performClick();
            return;
        }
        for (StatusBarNotification shown : notifications().getActiveNotifications()) {
            Notification notification = shown.getNotification();
            if (key.contentEquals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(shown.getTag(), shown.getId());
                notification.contentIntent.send();
                return;
            }
        }
        throw new IllegalArgumentException("no view or notification " + key);
    }

    /** Types TEXT into the field the line's first words name (its id, text or hint; a Compose field's text or test tag). */
    private void type(String line) {
        String[] words = line.split("\\s+");
        for (int i = 1; i <= words.length; i++) {
            String key = String.join(" ", java.util.Arrays.copyOfRange(words, 0, i));
            Object found = find(root(), key);
            if (found == null) continue;
            String text = String.join(" ", java.util.Arrays.copyOfRange(words, i, words.length));
            if (found instanceof TextView) {
                ((TextView) found).setText(text);
                return;
            }
            Function1<AnnotatedString, Boolean> setText = found instanceof SemanticsNode ? action((SemanticsNode) found, SemanticsActions.INSTANCE.getSetText()) : null;
            if (setText == null) throw new IllegalArgumentException(key + " is no text field");
            setText.invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
            return;
        }
        throw new IllegalArgumentException("no view " + words[0]);
    }

    /** A long press on the view or Compose node of that id or text (or the nearest one around it that takes one). */
    private void longTap(String key) {
        Object found = find(root(), key);
        if (found instanceof SemanticsNode) {
            Function0<Boolean> press = action((SemanticsNode) found, SemanticsActions.INSTANCE.getOnLongClick());
            if (press == null) throw new IllegalArgumentException(key + " takes no long press");
            press.invoke();
            return;
        }
        if (found == null) throw new IllegalArgumentException("no view " + key);
        View view = (View) found;
        while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performLongClick();
    }

    /**
     * Scrolls the list of that id, or holding that text, to its end as a finger does, step by step (a page further
     * each), so that the list's own listeners see each step and load what comes next; the wait after lets it arrive.
     */
    private void scroll(String key) {
        Object found = find(root(), key);
        if (found == null) throw new IllegalArgumentException("no view " + key);
        if (found instanceof SemanticsNode) {
            SemanticsNode node = (SemanticsNode) found;
            while (node != null && !node.getConfig().contains(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange())) node = node.getParent();
            if (node == null) throw new IllegalArgumentException("nothing scrolls at " + key);
            ScrollAxisRange range = node.getConfig().get(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange());
            Function2<Float, Float, Boolean> scrollBy = action(node, SemanticsActions.INSTANCE.getScrollBy());
            for (int i = 0; i < 100 && range.getValue().invoke() < range.getMaxValue().invoke(); i++) {
                float before = range.getValue().invoke();
                // a page on towards the list's end (a reversed list's too: the scroll's own direction)
                scrollBy.invoke(0f, node.getBoundsInWindow().getHeight());
                // the scroll plays over the display's frames
                for (int frame = 0; frame < 40; frame++) {
                    SystemClock.sleep(16);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                if (range.getValue().invoke() == before) break;
            }
            return;
        }
        View list = (View) found;
        while (list != null && !list.canScrollVertically(1) && !list.canScrollVertically(-1)) list = list.getParent() instanceof View ? (View) list.getParent() : null;
        if (list == null) throw new IllegalArgumentException("nothing scrolls at " + key);
        for (int i = 0; i < 1000 && list.canScrollVertically(1); i++) {
            if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(list.getHeight()); else list.scrollBy(0, list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Pulls the swipe refresh layout of that id (or around that view) down as a finger does, and lets it go. */
    private void pull(String key) throws Exception {
        Object found = find(root(), key);
        if (found == null) throw new IllegalArgumentException("no view " + key);
        View view = found instanceof View ? (View) found : null;
        while (view != null && !(view instanceof SwipeRefreshLayout)) view = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (view == null) throw new IllegalArgumentException("no swipe refresh at " + key);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 1, distance = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + distance * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + distance, 0));
        // Let go past its trigger, the spinner moves to its place, and the layout refreshes when that move ends: the draw
        // tells the spinner the end of its animation (View.onAnimationEnd), which Robolectric's undrawn animations never do.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View spinner = ((ViewGroup) view).getChildAt(i);
            android.view.animation.Animation move = spinner.getAnimation();
            if (move == null || !((SwipeRefreshLayout) view).isRefreshing()) continue;
            for (int frame = 0; frame < 100 && !move.hasEnded(); frame++) {
                SystemClock.sleep(16);
                shadowOf(Looper.getMainLooper()).idle();
            }
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        }
    }

    /** The node's action (or that of the nearest node around it that has one), or null. */
    private static <T extends kotlin.Function<? extends Boolean>> T action(SemanticsNode node, SemanticsPropertyKey<AccessibilityAction<T>> key) {
        for (; node != null; node = node.getParent()) {
            if (node.getConfig().contains(key)) return node.getConfig().get(key).getAction();
        }
        return null;
    }

    /**
     * Runs the main looper until the app has settled (background work, network and tasks have had their time with
     * nothing new), and follows what the app starts on the way: its screens, its answers to the screens that started
     * them, the permission dialog and the requests to other apps.
     */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 120; quiet++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            SystemClock.sleep(25);
            // The starts recorded since the last turn, oldest first (Robolectric hands the latest first).
            Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(current()).getNextStartedActivityForResult()) != null; ) {
                started.push(next);
            }
            while (shadowOf(current()).getNextStartedActivity() != null) { }
            for (ShadowActivity.IntentForResult next : started) {
                follow(next.intent, next.requestCode);
                quiet = 0;
            }
            if (started.isEmpty() && current().isFinishing() && stack.size() > 1) {
                // The finished screen's result goes to the screen that started it for one, before that one resumes.
                ActivityController<? extends Activity> done = stack.pop().pause();
                Asked by = startedFor.remove(done.get());
                if (by != null) shadowOf(by.screen.get()).receiveResult(by.intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                if (translucent(done.get())) stack.peek().resume(); else stack.peek().restart().resume();
                done.stop().destroy();
                quiet = 0;
            }
        }
    }

    /** One start of the app's: a sign-in screen, the permission dialog, a screen of the app, or another app. */
    private void follow(Intent intent, int requestCode) throws Exception {
        if (answerSignIn(intent)) return;
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The system's permission dialog shows over the screen until it is answered (allow, deny).
            asked.push(new Asked(requester(), intent));
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ResolveInfo own = intent.getComponent() == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (own != null && app.getPackageName().equals(own.activityInfo.packageName)) intent = new Intent(intent).setClassName(app, own.activityInfo.name);
        if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            try {
                start(intent, requestCode >= 0 ? requester() : null);
            } catch (ClassNotFoundException e) {
                out.println("== " + intent.getComponent().getClassName() + " (started; not in the build yet)");
            }
            return;
        }
        // Another app (browser, market, camera, pickers, an installed app's share): a request for a result waits for its answer.
        if (requestCode >= 0) asked.push(new Asked(requester(), intent));
        else out.println(outside(intent));
    }

    /**
     * The other app's answer to the latest request for one: {@code answer FILE} (the camera writes FILE to its
     * output; a picker hands FILE on as a content URI) or {@code answer cancel}.
     */
    private void answer(String file) throws Exception {
        Asked request = latest(false);
        android.net.Uri output = offered(request.intent).getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Intent data = null;
        if (!file.equals("cancel") && output != null) {
            try (java.io.OutputStream to = current().getContentResolver().openOutputStream(output)) {
                Files.copy(Paths.get(file), to);
            }
        } else if (!file.equals("cancel")) {
            data = new Intent().setData(PickedFiles.uri(Paths.get(file).toAbsolutePath().toString())).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shadowOf(request.screen.get()).receiveResult(request.intent, file.equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** The user's answer to the permission dialog: each permission it asks is granted (allow) or denied (deny). */
    private void answerPermissions(boolean allow) {
        Asked request = latest(true);
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(request.screen.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** A request to another app as it prints: its action and its data or type, the app it goes to, the text it shares (its lines by \n). */
    private static String outside(Intent intent) {
        Intent shown = offered(intent);
        Object data = shown.getData() != null ? shown.getData() : shown.getType();
        CharSequence text = shown.getCharSequenceExtra(Intent.EXTRA_TEXT);
        return "-- outside: " + shown.getAction() + (data != null ? " " + data : "") + (shown.getComponent() != null ? " to " + shown.getComponent().getPackageName() : "")
                + (text != null ? ": " + text.toString().replace("\n", "\\n") : "");
    }

    /** The request another app is asked: the intent itself, or the one a chooser offers. */
    private static Intent offered(Intent intent) {
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    /** The screen that made a start: the top one that isn't finishing (a permission screen finishes as it hands on). */
    private ActivityController<? extends Activity> requester() {
        for (ActivityController<? extends Activity> screen : stack) {
            if (!screen.get().isFinishing()) return screen;
        }
        return stack.peek();
    }

    /** The latest unanswered request: the permission dialog's, or another app's. */
    private Asked latest(boolean permission) {
        for (Asked request : asked) {
            if (permission == PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
                asked.remove(request);
                return request;
            }
        }
        throw new IllegalStateException(permission ? "no permission dialog shows" : "no request to another app waits");
    }

    /** Whether the screen's window is translucent (its theme's windowIsTranslucent). */
    private static boolean translucent(Activity screen) {
        android.content.res.TypedArray style = screen.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return style.getBoolean(0, false);
        } finally {
            style.recycle();
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    /** The dialog on top of the screen, if one shows (a screen's dialog shows over that screen only). */
    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        android.content.Context owner = dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return owner == current() ? dialog : null;
    }

    /** The draw's layout of the Compose views in the window (see run). */
    private static void draw(View view) {
        if (view instanceof ViewRootForTest && ((ViewRootForTest) view).getHasPendingMeasureOrLayout()) ((ViewRootForTest) view).measureAndLayoutForTest();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) draw(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The popup window showing over the current screen (a PopupWindow's or Compose's: a panel of its window manager), if one shows. */
    private View popup() {
        View top = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(current().getWindowManager())).getViews()) {
            int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
            if (window.getContext() == current() && window.isShown()
                    && type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                top = window;
            }
        }
        return top;
    }

    /** The window on top: a showing popup, else a showing dialog, else the screen. */
    private View root() {
        View popup = popup();
        if (popup != null) return popup;
        Dialog dialog = showingDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The shown view or Compose node of that id or text under view (KEY#N: the N-th of them as they print, when none is named KEY#N), or null. */
    private Object find(View view, String key) {
        Object found = find(view, key, new int[] {1});
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(key);
        return found == null && nth.matches() ? find(view, nth.group(1), new int[] {Integer.parseInt(nth.group(2))}) : found;
    }

    /** The shown view (within the window: not a pager's page off screen), or Compose node, of that id (a Compose test tag) or text under view, the left[0]-th of them, or null. */
    private Object find(View view, String key, int[] left) {
        if (!shown(view)) return null;
        if ((key.equals(idName(view)) || view instanceof TextView && (key.contentEquals(((TextView) view).getText()) || link((TextView) view, key) != null)
                || idName(view) == null && !(view instanceof TextView) && view.getContentDescription() != null && key.contentEquals(view.getContentDescription()))
                && --left[0] == 0) return view;
        if (view instanceof ViewRootForTest) {
            SemanticsNode node = find(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), key, left);
            if (node != null) return node;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Object found = find(group.getChildAt(i), key, left);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The node of that text (all its texts, or one of them) or tag, at or under node, the left[0]-th of them, or null. */
    private SemanticsNode find(SemanticsNode node, String key, int[] left) {
        if (!shown(node)) return null;
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if ((key.equals(text(node)) || key.equals(tag(node)) || texts != null && texts.stream().anyMatch(text -> key.equals(text.getText()))) && --left[0] == 0) return node;
        for (SemanticsNode child : children(node)) {
            SemanticsNode found = find(child, key, left);
            if (found != null) return found;
        }
        return null;
    }

    /** The link (a ClickableSpan) in the view's text whose words are key, or null. */
    private static android.text.style.ClickableSpan link(TextView view, String key) {
        if (!(view.getText() instanceof android.text.Spanned)) return null;
        android.text.Spanned text = (android.text.Spanned) view.getText();
        for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
            if (key.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim())) return span;
        }
        return null;
    }

    /**
     * Whether the view shows within its window (a pager's page off screen doesn't; Robolectric's web view, never measured,
     * shows where its parent does, and so does a view whose content is a web view, as a device gives it the page's height).
     */
    private static boolean shown(View view) {
        if (web(view) && view.getParent() instanceof View) return view.isShown() && shown((View) view.getParent());
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** Whether the view is a web view, or holds nothing visible but one (a bottom sheet around its page). */
    private static boolean web(View view) {
        if (view instanceof WebView || !(view instanceof ViewGroup)) return view instanceof WebView;
        List<View> content = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) content.add(((ViewGroup) view).getChildAt(i));
        return content.size() == 1 && web(content.get(0));
    }

    /** Whether any of the node shows in its window (a list's row scrolled out of it doesn't). */
    private static boolean shown(SemanticsNode node) {
        return node.isRoot() || !node.getBoundsInWindow().isEmpty();
    }

    /** A Compose node's texts, one after another. */
    private static String text(SemanticsNode node) {
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        StringBuilder text = new StringBuilder();
        if (texts != null) for (AnnotatedString part : texts) if (part.length() > 0) text.append(text.length() > 0 ? " " : "").append(part.getText());
        return text.toString();
    }

    /** A Compose node's test tag; else, for a node that takes taps with no text to tell it by, "n" and its number. */
    private static String tag(SemanticsNode node) {
        SemanticsConfiguration config = node.getConfig();
        String tag = config.getOrElseNullable(SemanticsProperties.INSTANCE.getTestTag(), () -> null);
        if (tag != null) return tag;
        boolean nameless = text(node).isEmpty() && !config.contains(SemanticsProperties.INSTANCE.getEditableText());
        return nameless && (config.contains(SemanticsActions.INSTANCE.getOnClick()) || config.contains(SemanticsActions.INSTANCE.getOnLongClick()))
                ? "n" + node.getId() : null;
    }

    private void print() {
        out.println("== " + current().getClass().getName());
        View popup = popup();
        Dialog dialog = showingDialog();
        if (popup != null) {
            out.println("-- popup");
            print(popup, "  ");
        } else if (dialog != null) {
            out.println("-- dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        } else {
            print(current().getWindow().getDecorView(), "  ");
        }
        for (StatusBarNotification shown : notifications().getActiveNotifications()) {
            android.os.Bundle extras = shown.getNotification().extras;
            out.println("-- notification: " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + extras.getCharSequence(Notification.EXTRA_TEXT, extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
        }
        // The launcher's badge: the latest count the app sent it (PushHelper.setBadgeCount's broadcast).
        shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(sent -> "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction()))
                .reduce((earlier, later) -> later).ifPresent(badge -> out.println("-- badge: " + badge.getIntExtra("badge_count", 0)));
        for (Asked request : asked) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
                out.println("-- permission dialog: " + String.join(", ", request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (allow | deny)");
            } else {
                out.println(outside(request.intent) + " (answer FILE | answer cancel)");
            }
        }
        // A toast shows for a moment, as on a device: with the screen after the action that showed it only.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) out.println("-- toast: " + toast);
        ShadowToast.reset();
    }

    private void print(View view, String indent) {
        if (!shown(view)) return;
        String id = idName(view), text = null;
        if (view instanceof EditText) text = "[" + ((EditText) view).getText() + "] " + ((EditText) view).getHint();
        else if (view instanceof TextView) text = String.valueOf(((TextView) view).getText());
        else if (view instanceof WebView) text = "web " + ((WebView) view).getUrl();
        else if (id == null && view.getContentDescription() != null) text = String.valueOf(view.getContentDescription()); // a picture with no id: what it shows
        if (id != null || text != null && !text.isEmpty()) {
            out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text != null ? " " + text : ""));
        }
        if (view instanceof ViewRootForTest) {
            print(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), indent);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    /** A Compose node with a text, field or tag (or taking taps): its text and its left and right edge in the window, in pixels. */
    private void print(SemanticsNode node, String indent) {
        if (!shown(node)) return;
        String text = text(node), tag = tag(node);
        AnnotatedString field = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null);
        if (field != null || tag != null || !text.isEmpty()) {
            androidx.compose.ui.geometry.Rect bounds = node.getBoundsInWindow();
            out.println(indent + (field != null ? "Field [" + field.getText() + "]" : text.isEmpty() ? "Node" : "Text") + (tag != null ? " #" + tag : "")
                    + (text.isEmpty() ? "" : " " + text) + " @" + Math.round(bounds.getLeft()) + "-" + Math.round(bounds.getRight()));
        }
        for (SemanticsNode child : children(node)) print(child, indent + "  ");
    }

    /** A Compose node's children top to bottom, as they show (a lazy list keeps its rows in the order they were first composed). */
    private static List<SemanticsNode> children(SemanticsNode node) {
        List<SemanticsNode> children = new ArrayList<>(node.getChildren());
        children.sort(java.util.Comparator.comparing(child -> child.getBoundsInWindow().getTop()));
        return children;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A request that waits for its answer, with the screen that made it. */
    private static final class Asked {
        final ActivityController<? extends Activity> screen;
        final Intent intent;

        Asked(ActivityController<? extends Activity> screen, Intent intent) {
            this.screen = screen;
            this.intent = intent;
        }
    }

    /** The web view's part of the page's file input ({@code <input type="file">}): any file, one at a time. */
    private static final class FileInput extends android.webkit.WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"); }
    }

    /** The device's documents provider: a file another app hands on, as content with its name and size. */
    public static final class PickedFiles extends ContentProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";

        static android.net.Uri uri(String path) {
            return new android.net.Uri.Builder().scheme("content").authority(AUTHORITY).path(path).build();
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            java.io.File file = new java.io.File(uri.getPath());
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    new String[] {android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            cursor.addRow(new Object[] {file.getName(), file.length()});
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new java.io.File(uri.getPath()), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(android.net.Uri uri) { return java.net.URLConnection.guessContentTypeFromName(uri.getPath()); }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The system's download manager: Robolectric's, which also prints each request, fetches its URL into its destination and
     * then broadcasts the download's completion with its id (the status failed when the fetch fails), as the system does.
     */
    @org.robolectric.annotation.Implements(android.app.DownloadManager.class)
    public static class DeviceDownloads extends org.robolectric.shadows.ShadowDownloadManager {
        @Override
        @org.robolectric.annotation.Implementation
        protected long enqueue(android.app.DownloadManager.Request request) {
            long id = super.enqueue(request);
            ShadowRequest asked = Shadow.extract(request);
            java.io.File destination = new java.io.File(asked.getDestination().getPath());
            String outcome = "done";
            try (java.io.InputStream in = new java.net.URL(asked.getUri().toString()).openStream()) {
                destination.getParentFile().mkdirs();
                Files.copy(in, destination.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                asked.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                outcome = "failed: " + e;
                asked.setStatus(android.app.DownloadManager.STATUS_FAILED);
            }
            System.out.println("-- download: " + asked.getUri() + " -> " + destination + " (" + outcome + ")");
            new android.os.Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id)));
            return id;
        }
    }

    /** The device's web view: Robolectric's, whose client hears a page it loads (not a javascript: URL) start and finish. */
    @org.robolectric.annotation.Implements(WebView.class)
    public static class DeviceWebView extends org.robolectric.shadows.ShadowWebView {
        @org.robolectric.annotation.RealObject private WebView web;

        @Override
        @org.robolectric.annotation.Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (url.startsWith("javascript:")) return;
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (getWebViewClient() == null) return;
                getWebViewClient().onPageStarted(web, url, null);
                getWebViewClient().onPageFinished(web, url);
            });
        }
    }

    /** The device's camera: Robolectric's, whose focus, once asked for, succeeds, and whose shot is a JPEG of its preview size. */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @org.robolectric.annotation.RealObject private android.hardware.Camera camera;

        @Override
        @org.robolectric.annotation.Implementation
        protected void autoFocus(android.hardware.Camera.AutoFocusCallback callback) {
            super.autoFocus(callback);
            new android.os.Handler(Looper.getMainLooper()).post(() -> invokeAutoFocusCallback(true, camera));
        }

        /** Robolectric's shot hands the picture callback no bytes; a device's hands it the picture, a JPEG (made here) of its preview size. */
        @Override
        @org.robolectric.annotation.Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw, android.hardware.Camera.PictureCallback jpeg) {
            android.hardware.Camera.Size size = getParameters().getPreviewSize();
            java.io.ByteArrayOutputStream picture = new java.io.ByteArrayOutputStream();
            android.graphics.Bitmap.createBitmap(size.width, size.height, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, picture);
            super.takePicture(shutter, raw, null);
            if (jpeg != null) jpeg.onPictureTaken(picture.toByteArray(), camera);
        }
    }
}
