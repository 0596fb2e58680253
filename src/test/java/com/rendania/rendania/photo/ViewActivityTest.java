/*
 * Opens ViewActivity with three image URLs at index 1 and follows the viewer's round trip. The
 * pager's counter is checked, the thumbnail panel is switched in, a thumbnail click comes back to
 * that page, and the close button finishes the activity. The activity keeps both panels in pagers
 * and shows one at a time as child 0 of pagerContainer.
 */
package com.rendania.rendania.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ImageViewerPanel;

import com.rendania.rendania.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image viewer: the pager at the given photo with "i / n", the thumbnail grid, a thumbnail back to its page, close. */
@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {
    @Test
    public void pagerAndThumbnails() {
        // The same three URLs serve as full images and, through a copied list, as thumbnails.
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class)
                .putExtra("image_url", images).putExtra("thumbnail_url", new ArrayList<>(images)).putExtra("photo_index", 1);
        ViewActivity screen = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        // Idles the main looper so work the viewer posted during setup has run before the pager is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageViewerPanel viewer = (ImageViewerPanel) screen.pagers[0];
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("2 / 3", ((TextView) viewer.findViewById(R.id.photo_view_counter)).getText().toString());

        viewer.findViewById(R.id.photo_view_list_button).performClick();
        assertSame(screen.pagers[1], screen.pagerContainer.getChildAt(0));
        RecyclerView thumbs = screen.pagers[1].findViewById(R.id.contract_file_list);
        // An exact 1080x1920 measure and layout gives the grid room to bind all three thumbnails,
        // so the child count is 3.
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 1080, 1920);
        assertEquals(3, thumbs.getChildCount());

        // Thumbnail 2 is the third image. Clicking it swaps the pager back into the container at
        // item 2, and the counter reads "3 / 3".
        thumbs.getChildAt(2).findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(viewer, screen.pagerContainer.getChildAt(0));
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals("3 / 3", ((TextView) viewer.findViewById(R.id.photo_view_counter)).getText().toString());

        viewer.findViewById(R.id.photo_view_close_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
