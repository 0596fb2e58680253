/*
 * Drives ConstructFileViewActivity, which swaps two pages in its container: pages[1] lists a
 * category's thumbnails, and pages[0] is a SiteFileViewer over all site files. The test passes a
 * category holding two of three files and the full list of three. A tapped thumbnail opens its
 * file at its position in the full list. The test then checks the title, footer and subtitle,
 * pages back, downloads and opens the page shown, returns to the thumbnails and finally closes the
 * screen.
 */
package com.rendania.rendania.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contract.ui.SiteFileViewer;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSSiteCategory;
import com.rendania.rendania.http.json.JSSiteFile;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The site-file viewer: the category's thumbnails first, a thumbnail opens its file among all the site files
 * ("i / n", the work date and partner), prev, download of the page shown and open on completion, close back to
 * the thumbnails, close the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstructFileViewTest {
    /**
     * Every file shares type "01", category "Tiles" and a fixed work_date in epoch milliseconds;
     * the file number and name tell the files apart, and both URLs derive from the name.
     */
    private static JSSiteFile file(int no, String name) {
        JSSiteFile file = new JSSiteFile();
        file.setFile_no(no);
        file.setFile_type("01");
        file.setCategory_name("Tiles");
        file.setFile_name_org(name);
        file.setWork_date(1700000000000L);
        file.setDownload_url("http://127.0.0.1/files/" + name);
        file.setThumbnail_url("http://127.0.0.1/thumbs/" + name);
        return file;
    }

    @Test
    public void thumbnailsViewerDownloadAndClose() {
        ArrayList<JSSiteFile> all = new ArrayList<>();
        all.add(file(1, "a.jpg"));
        all.add(file(2, "b.jpg"));
        all.add(file(3, "c.jpg"));
        JSSiteCategory category = new JSSiteCategory();
        category.setPartner_name("Hanbit");
        category.setCategory_name("Tiles");
        category.setCategory_code("10010");
        // subList(1, 3) takes indices 1 and 2, that is b.jpg and c.jpg, copied into a new list for
        // the category; all three go in separately as site_file_list.
        category.setSite_files(new ArrayList<>(all.subList(1, 3)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstructFileViewActivity.class)
                .putExtra("site_category", category).putExtra("site_file_list", all);
        ConstructFileViewActivity screen = Robolectric.buildActivity(ConstructFileViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen starts on the thumbnail page, which is the child the container shows.
        assertSame(screen.pages[1], screen.container.getChildAt(0));
        // The title is the category name followed by a fixed suffix.
        assertEquals("Tiles 시공 사진", ((TextView) screen.pages[1].findViewById(R.id.admin_title_text)).getText().toString());
        RecyclerView thumbs = screen.pages[1].findViewById(R.id.contract_file_list);
        // Measuring and laying out by hand makes the RecyclerView bind its two thumbnails, since
        // Robolectric performs no layout pass.
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 1080, 1920);
        assertEquals(2, thumbs.getChildCount());

        // Thumbnail 1 is c.jpg, which sits at index 2 of the full list, so the viewer opens on
        // item 2 and shows "3 / 3".
        thumbs.getChildAt(1).findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SiteFileViewer viewer = (SiteFileViewer) screen.pages[0];
        assertSame(viewer, screen.container.getChildAt(0));
        assertEquals(2, viewer.binding.pager.getCurrentItem());
        assertEquals("3 / 3", viewer.binding.titleView.getText().toString());
        // thirdImage is hidden on the last page, where there is nothing to move forward to.
        assertEquals(View.GONE, viewer.binding.thirdImage.getVisibility());
        viewer.binding.secondImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", viewer.binding.titleView.getText().toString());
        // The footer shows the category name, and the subtitle ends with the partner name after a
        // space.
        assertEquals("Tiles", viewer.binding.footerView.getText().toString());
        assertTrue(viewer.binding.subtitleView.getText().toString().endsWith(" Hanbit"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // With the storage permission granted, fourthImage downloads the page shown, b.jpg, once
        // the dialog is answered on the next line.
        viewer.binding.fourthImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_negative).performClick();
        // Completes the download under the viewer's recorded id and returns the view intent it
        // opens.
        Intent opened = Downloads.completeThenOpen(screen, viewer.downloadId, "http://127.0.0.1/files/b.jpg");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());

        // In this viewer, firstImage swaps back to the thumbnail page instead of finishing the
        // screen; admin_close on that page then finishes it.
        viewer.binding.firstImage.performClick();
        assertSame(screen.pages[1], screen.container.getChildAt(0));
        screen.pages[1].findViewById(R.id.admin_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
