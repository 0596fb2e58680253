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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host (build-tools/start.sh): Robolectric is the Android device here. It launches the
 * manifest's launcher activity through the Application class, prints what the screen shows (the visible views'
 * ids and text, the notifications shown), then takes one action a line from standard input and prints the screen
 * after each: {@code tap ID-or-TEXT} (a notification's title opens it), {@code type ID TEXT}, {@code back},
 * {@code quit}, and the host's parts: {@code page JSON} (the main page's request to {@code JsBridge.sendNative}),
 * {@code push JSON} (a push message's data) and {@code token TEXT} to the messaging service, {@code open CLASS
 * [key=value ...]} (a screen of the manifest with string extras), {@code signin PROVIDER TOKEN} (the account signed
 * in at kakao, naver, google or facebook). An optional JSON file of the stand-in backend's records (its public
 * fields by name) is loaded before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final PrintStream out = System.out;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private AppBackend backend;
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
        // The app's backend here is the stand-in (stubs/backend), on a loopback port.
        backend = new AppBackend();
        backend.log = out;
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
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            out.println("> " + line);
            act(line.trim());
            settle();
            if (current().isFinishing()) {
                out.println("== the app closed");
                break;
            }
            print();
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
            // A screen that finished as it opened this one (the splash) is gone from the back stack.
            if (stack.peek().get().isFinishing()) stack.pop().destroy();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    private void act(String line) {
        String[] words = line.split("\\s+", 3);
        String rest = line.substring(words[0].length()).trim();
        try {
            switch (words[0]) {
                case "tap": tap(rest); break;
                case "type": ((TextView) view(words[1])).setText(words.length > 2 ? words[2] : ""); break;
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
                    String[] parts = rest.split("\\s+");
                    Intent intent = new Intent().setClassName(current(), activity(parts[0]));
                    for (int i = 1; i < parts.length; i++) {
                        int eq = parts[i].indexOf('=');
                        intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                    }
                    start(intent);
                    break;
                }
                case "signin": signIn(words[1], words.length > 2 ? words[2] : null); break;
                case "post": {
                    // A member's message sent from the member's own device, as the chat server hands it on.
                    String[] post = rest.split("\\s+", 3);
                    if (!chat.channels.containsKey(post[0])) throw new IllegalArgumentException("no chat channel " + post[0]);
                    chat.postMessage(post[0], post[1], post.length > 2 ? post[2] : "");
                    listChannel(post[0], null);
                    break;
                }
                case "reply": {
                    // The messenger's manager answers in the user's latest chat, as the plugin's server sends it.
                    String user = io.channel.plugin.android.store.UserStore.Companion.get().getUser().get().getId();
                    List<Map<String, Object>> chats = plugin.chats(user);
                    if (chats.isEmpty()) throw new IllegalStateException("no messenger chat");
                    plugin.addMessage(user, String.valueOf(((Map<?, ?>) chats.get(chats.size() - 1).get("userChat")).get("id")), rest);
                    break;
                }
                case "back": {
                    // As on a device, a showing dialog takes the back key before its screen.
                    Dialog dialog = showingDialog();
                    if (dialog != null) dialog.onBackPressed(); else current().onBackPressed();
                    break;
                }
                default: out.println("actions: tap ID-or-TEXT | type ID TEXT | back | page JSON | push JSON | token TEXT"
                        + " | open CLASS [key=value ...] | signin kakao|naver|google|facebook [TOKEN] | post CHANNEL USER TEXT"
                        + " | reply TEXT | quit");
            }
        } catch (Exception e) {
            out.println("! " + e);
        }
    }

    /** Loads the stand-in backend's records: each of the file's fields into the backend's public field of that name. */
    @SuppressWarnings("unchecked")
    private void load(String file) throws Exception {
        JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        for (Map.Entry<String, JsonElement> record : records.entrySet()) {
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

    /**
     * The chat records: the chat server's channels ({"channels": [{"url", "name", "members": [plain chat ids],
     * "messages": [{"user", "text"}]}]}), each listed by the backend for its members.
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
    }

    /**
     * The backend's listing of the chat server's channel for each member, under the chat id as the app sends it
     * (encrypted, d_2.f): its name, last message and the member's unread count (the others' messages after the
     * member's read mark).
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
        for (ActivityController<? extends Activity> screen : stack) {
            WebView web = screen.get().findViewById(R.id.web_view);
            if (web != null && shadowOf(web).getJavascriptInterface("JsBridge") != null) {
                return (JsBridge) shadowOf(web).getJavascriptInterface("JsBridge");
            }
        }
        throw new IllegalStateException("the main screen isn't open");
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

    /** Taps the view of that id or text, else opens the notification of that title, as the device's tray does. */
    private void tap(String key) throws Exception {
        View view = find(root(), key);
        if (view != null) {
            // As a touch does, a tap on a view that takes no clicks reaches the nearest one around it that does.
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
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

    private View view(String key) {
        View view = find(root(), key);
        if (view == null) throw new IllegalArgumentException("no view " + key);
        return view;
    }

    /** Runs the main looper until background work (network, tasks) has had its time, and follows new screens. */
    private void settle() throws Exception {
        Intent next = null;
        for (int i = 0; i < 120 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            SystemClock.sleep(25);
            next = shadowOf(current()).getNextStartedActivity();
        }
        if (next != null && answerSignIn(next)) {
            settle();
        } else if (next != null && next.getComponent() != null) {
            try {
                start(next);
            } catch (ClassNotFoundException e) {
                out.println("== " + next.getComponent().getClassName() + " (started; not in the build yet)");
            }
        } else if (current().isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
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

    private View root() {
        Dialog dialog = showingDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private View find(View view, String key) {
        if (view.isShown() && (key.equals(idName(view)) || view instanceof TextView && key.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print() {
        out.println("== " + current().getClass().getName());
        Dialog dialog = showingDialog();
        if (dialog != null) {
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
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) out.println("-- toast: " + toast);
    }

    private void print(View view, String indent) {
        if (!view.isShown()) return;
        String id = idName(view), text = null;
        if (view instanceof EditText) text = "[" + ((EditText) view).getText() + "] " + ((EditText) view).getHint();
        else if (view instanceof TextView) text = String.valueOf(((TextView) view).getText());
        else if (view instanceof WebView) text = "web " + ((WebView) view).getUrl();
        if (id != null || text != null && !text.isEmpty()) {
            out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text != null ? " " + text : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
