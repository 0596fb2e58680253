/*
 * Shows a LoadingDialog over a live Robolectric activity and checks that its dialog is showing and
 * that its message view reads Loading….
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Lottie loading dialog shows over a live screen with its loading message. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    @Test
    public void showsWithMessageOverLiveScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppCompat components need an AppCompat theme on their context, so the theme is set
        // before the dialog is built.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        assertTrue(loading.getDialog().isShowing());
        assertEquals("Loading…", loading.getMessageView().getText().toString());
    }
}
