/*
 * Marks an activity as injected when its context first becomes available, or prepares its
 * delegate, depending on the action code. Actions 0, 1, 2, 3 and the default each cast the host to
 * one activity type, check and set its injected flag, then call a, cast the result to a component
 * type and touch it with getClass. Action 4 keeps no flag and runs the delegate and saved-state
 * calls each time it is invoked.
 */
package app.web;

import android.content.Context;

import com.rendania.rendania.ui.MainWebviewActivity;
import com.rendania.rendania.ui.album.AlbumActivity;
import com.rendania.rendania.ui.chat.ChatActivity;
import com.rendania.rendania.ui.settings.DevSettingActivity;
import com.rendania.rendania.ui.viewer.PhotoViewerActivity;

import app.album.ui.AlbumComponent;
import app.chat.ChatComponent;
import app.settings.DevSettingComponent;
import app.viewer.PhotoViewerComponent;

/**
 * Each instance binds one host to one action; the host's concrete type must match the action, or
 * the cast throws ClassCastException.
 */
public final class ActivityContextListener implements e.b_2 {

    public final int action;
    public final h.l_2 host;

    public ActivityContextListener(h.l_2 activity, int action) {
        this.action = action;
        this.host = activity;
    }

    // Runs once the activity has a context: marks injection as done, or sets up the AppCompat delegate.
    @Override
    public final void a(Context context) {
        switch (action) {
            case 0:
                HiltBaseActivity hiltBaseActivity = (HiltBaseActivity) host;
                if (!hiltBaseActivity.injected) {
                    // The flag is set before a is called, so a repeat call skips that step even if
                    // it threw.
                    hiltBaseActivity.injected = true;
                    HiltBaseActivity_GeneratedInjector_HiltMarker component = (HiltBaseActivity_GeneratedInjector_HiltMarker) hiltBaseActivity.a();
                    MainWebviewActivity mainWebviewActivity = (MainWebviewActivity) hiltBaseActivity;
                    component.getClass();
                }
                return;
            case 1:
                AlbumActivity albumActivity = (AlbumActivity) host;
                if (!albumActivity.injected) {
                    albumActivity.injected = true;
                    ((AlbumComponent) albumActivity.a()).getClass();
                }
                return;
            case 2:
                ChatActivity chatActivity = (ChatActivity) host;
                if (!chatActivity.injected) {
                    chatActivity.injected = true;
                    ((ChatComponent) chatActivity.a()).getClass();
                }
                return;
            // Action 3 is the only path for DevSettingActivity.
            case 3:
                DevSettingActivity devSettingActivity = (DevSettingActivity) host;
                if (!devSettingActivity.injected) {
                    devSettingActivity.injected = true;
                    ((DevSettingComponent) devSettingActivity.a()).getClass();
                }
                return;
            case 4:
                h.l_2 activityWithDelegate = host;
                h.p_2 delegate = activityWithDelegate.getDelegate();
                delegate.a();
                // The saved state is looked up between the two delegate calls, for the key
                // androidx:appcompat.
                activityWithDelegate.getSavedStateRegistry().a("androidx:appcompat");
                delegate.d();
                return;
            // Any code not matched above, negative or above 4, requires a PhotoViewerActivity
            // host.
            default:
                PhotoViewerActivity photoViewerActivity = (PhotoViewerActivity) host;
                if (!photoViewerActivity.injected) {
                    photoViewerActivity.injected = true;
                    ((PhotoViewerComponent) photoViewerActivity.a()).getClass();
                }
                return;
        }
    }
}
