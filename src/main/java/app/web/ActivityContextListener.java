package app.web;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.rendania.rendania.ui.MainWebviewActivity;
import com.rendania.rendania.ui.album.AlbumActivity;
import com.rendania.rendania.ui.chat.ChatActivity;
import com.rendania.rendania.ui.viewer.PhotoViewerActivity;

import album.AlbumActivityInjector;
import chat.ChatActivityInjector;
import main.MainActivityInjector;
import viewer.ViewerActivityInjector;

// The actions of the merged listener whose screens build (0, 1, 2, 4 and the photo viewer's); the whole class is in
// app/web/pending/ActivityContextListener.java until the developer-settings screen builds.
/**
 * One listener class serves several activities; the action code decides which cast is made, so a
 * code paired with the wrong activity throws ClassCastException.
 */
public final class ActivityContextListener implements OnContextAvailableListener {

    public final int action;
    public final AppCompatActivity host;

    public ActivityContextListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.host = activity;
    }

    // Runs once the activity has a context: marks injection as done, or sets up the AppCompat delegate.
    @Override
    public final void onContextAvailable(Context context) {
        switch (action) {
            case 0:
                HiltBaseActivity hiltBaseActivity = (HiltBaseActivity) host;
                // The injected flag makes injection happen at most once, even if the context
                // becomes available again.
                if (!hiltBaseActivity.injected) {
                    hiltBaseActivity.injected = true;
                    MainActivityInjector component = (MainActivityInjector) hiltBaseActivity.generatedComponent();
                    MainWebviewActivity mainWebviewActivity = (MainWebviewActivity) hiltBaseActivity;
                    component.getClass();
                }
                return;
            case 1:
                AlbumActivity albumActivity = (AlbumActivity) host;
                if (!albumActivity.injected) {
                    albumActivity.injected = true;
                    ((AlbumActivityInjector) albumActivity.generatedComponent()).getClass();
                }
                return;
            case 2:
                ChatActivity chatActivity = (ChatActivity) host;
                if (!chatActivity.injected) {
                    chatActivity.injected = true;
                    ((ChatActivityInjector) chatActivity.generatedComponent()).getClass();
                }
                return;
            // Action 4 does no injection; it prepares the AppCompat delegate and reads the
            // "androidx:appcompat" saved state before calling onCreate on the delegate, and that order
            // is kept.
            case 4:
                AppCompatActivity activityWithDelegate = host;
                AppCompatDelegate delegate = activityWithDelegate.getDelegate();
                delegate.installViewFactory();
                Bundle state = activityWithDelegate.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate.onCreate(state);
                return;
            // Any action value above 4 is treated as the photo viewer, so an unknown code fails on
            // the cast.
            default:
                PhotoViewerActivity photoViewerActivity = (PhotoViewerActivity) host;
                if (!photoViewerActivity.injected) {
                    photoViewerActivity.injected = true;
                    ((ViewerActivityInjector) photoViewerActivity.generatedComponent()).getClass();
                }
                return;
        }
    }
}
