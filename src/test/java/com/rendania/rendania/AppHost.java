package com.rendania.rendania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.AppBackend;

import chat.init.SendbirdChat;
import chatserver.ChatServer;

import com.dordavel.channel.plugin.android.PluginStubServer;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.utils.ReadStatusHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.Deque;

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
 * ids and text), then takes one action a line from standard input and prints the screen after each:
 * {@code tap ID-or-TEXT}, {@code type ID TEXT}, {@code back}, {@code quit}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final PrintStream out = System.out;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's backend here is the stand-in (stubs/backend), on a loopback port.
        AppBackend backend = new AppBackend();
        backend.log = out;
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        RendaNiaDBAPIHelper.set("sns_login_url", backend.url());
        RendaNiaDBAPIHelper.set("naver_api_url", backend.url());
        // The messenger plugin's server is its stand-in too, on the port of the plugin's endpoint setting.
        PluginStubServer.shared(URI.create(app.getString(com.dordavel.channel.plugin.android.R.string.api_endpoint)).getPort());
        // The chat SDK's service is the stand-in chat server (stubs/chatserver), on loopback ports: the chat app id
        // and hosts settings point at it, and the SDK is initialized again with them (the Application's init ran first).
        ChatServer chat = new ChatServer("rendania-stand-in").start();
        RendaNiaDBAPIHelper.set("sendbird_app_id", chat.appId);
        RendaNiaDBAPIHelper.set("sendbird_api_host", chat.apiHost());
        RendaNiaDBAPIHelper.set("sendbird_ws_host", chat.wsHost());
        if (SendbirdChat.INSTANCE.getInitExecutor() != null) SendbirdChat.INSTANCE.getInitExecutor().submit(() -> { }).get(); // the first init ends
        ReadStatusHelper.init(app);
        // The device holds the phone permission the main page asks for at its start (ChannelUrlPermissionCoroutine).
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_NUMBERS);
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
        try {
            switch (words[0]) {
                case "tap": find(root(), line.substring(4).trim()).performClick(); break;
                case "type": ((TextView) find(root(), words[1])).setText(words.length > 2 ? words[2] : ""); break;
                case "back": {
                    // As on a device, a showing dialog takes the back key before its screen.
                    Dialog dialog = showingDialog();
                    if (dialog != null) dialog.onBackPressed(); else current().onBackPressed();
                    break;
                }
                default: out.println("actions: tap ID-or-TEXT | type ID TEXT | back | quit");
            }
        } catch (RuntimeException e) {
            out.println("! " + e);
        }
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
        if (next != null && next.getComponent() != null) {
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

    /** The dialog on top of the screen, if one shows. */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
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
        if (view == root()) throw new IllegalArgumentException("no view " + key);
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
