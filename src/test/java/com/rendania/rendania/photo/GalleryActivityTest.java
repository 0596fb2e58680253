/*
 * Checks GalleryActivity against the in-memory media store. The first test inserts two images,
 * waits for the list to load, lays out the RecyclerView so a row can be clicked, and checks the
 * counter title and the result map returned by the add button. The second test checks that the
 * receiver for the broadcast action c0 is registered while the activity lives and removed on
 * destroy.
 */
package com.rendania.rendania.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSPhoto;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The gallery lists the media store's images newest first, counts the pick and returns it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Test
    public void picksNewestImageAndReturnsIt() throws Exception {
        MediaStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        MediaStoreProvider.putImage(context, "/sdcard/DCIM/old.jpg", 100L);
        Uri newest = MediaStoreProvider.putImage(context, "/sdcard/DCIM/new.jpg", 200L);

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Before any click, selectedCount reaches 2 once both images are loaded, so the wait ends
        // when the list is filled. The loop gives up after 500 rounds of 10 ms.
        for (int i = 0; i < 500 && activity.selectedCount < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.selectedCount);
        // Robolectric creates no row views until the RecyclerView is measured and laid out, so
        // getChildAt(0) depends on these two calls.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);

        activity.recyclerView.getChildAt(0).performClick();
        // Row 0 is the newest image; the title reads picked count over listed count, "1/2".
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.admin_title_text)).getText().toString());

        activity.findViewById(R.id.photo_gallery_add).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the picks as a map of JSPhoto under "photo_hashmap". Its only value
        // holds the content URI returned when new.jpg was inserted.
        Map<String, JSPhoto> picked = (Map<String, JSPhoto>) shadowOf(activity).getResultIntent().getSerializableExtra("photo_hashmap");
        assertEquals(newest, picked.values().iterator().next().uri);
    }

    @Test
    public void closingTheGalleryUnregistersItsReceiver() {
        MediaStoreProvider.install();
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        // An intent with action c0 is used only to ask whether any receiver matches it.
        Intent broadcast = new Intent("c0");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(broadcast));
        // destroy runs the activity through onDestroy, after which no receiver for c0 is left.
        controller.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(broadcast));
    }
}
