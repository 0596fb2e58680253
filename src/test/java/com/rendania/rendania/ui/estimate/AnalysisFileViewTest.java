/*
 * Opens AnalysisFileViewActivity with three image files starting at index 1 and drives its
 * FileViewer page, pagers[0], by clicking its bound image views. The test checks the "i / n" title
 * and footer name while paging, downloads and opens the page shown, then closes the screen.
 */
package com.rendania.rendania.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.contract.ui.FileViewer;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSFile;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The image viewer pages through the files ("i / n", prev/next), downloads the one shown (with the storage permission), opens it when done, and closes. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisFileViewTest {
    /**
     * Each file has only a name and a download URL built from that name.
     */
    private static JSFile file(String name) {
        JSFile file = new JSFile();
        file.setFile_name_org(name);
        file.setDownload_url("http://127.0.0.1/files/" + name);
        return file;
    }

    @Test
    public void pagesDownloadsOpensAndCloses() {
        ArrayList<JSFile> files = new ArrayList<>();
        files.add(file("a.jpg"));
        files.add(file("b.jpg"));
        files.add(file("c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalysisFileViewActivity.class)
                .putExtra("file_list", files).putExtra("index", 1);
        AnalysisFileViewActivity activity = Robolectric.buildActivity(AnalysisFileViewActivity.class, intent).setup().get();
        FileViewer viewer = (FileViewer) activity.pagers[0];
        assertEquals("2 / 3", viewer.binding.titleView.getText().toString());
        assertEquals("b.jpg", viewer.binding.footerView.getText().toString());

        // thirdImage moves forward to item 2 ("3 / 3") and hides itself on the last page, where
        // nothing follows.
        viewer.binding.thirdImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewer.binding.pager.getCurrentItem());
        assertEquals("3 / 3", viewer.binding.titleView.getText().toString());
        assertEquals(View.GONE, viewer.binding.thirdImage.getVisibility());
        // secondImage moves back one page, to "2 / 3".
        viewer.binding.secondImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", viewer.binding.titleView.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // fourthImage downloads the page now shown, b.jpg, after the dialog that the next line
        // dismisses through its confirm_negative button.
        viewer.binding.fourthImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_negative).performClick();
        // The opened intent views the downloaded file, and its type follows from the .jpg name.
        Intent opened = Downloads.completeThenOpen(activity, viewer.downloadId, "http://127.0.0.1/files/b.jpg");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("image/jpeg", opened.getType());

        // firstImage closes the viewer by finishing the activity.
        viewer.binding.firstImage.performClick();
        assertTrue(activity.isFinishing());
    }
}
