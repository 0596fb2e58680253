/*
 * Checks AnalysisEstimateListActivity against an in-process AppBackend. The first test points
 * admin_url at the backend and stores an analysis record under "5/7", matching estimate_id 5 and
 * partner_id 7. It opens the screen with those extras and polls until the adapter fills. It then
 * checks the one request path, the header texts and the two rows, taps rows to start the image
 * viewer or the document screen, and downloads a file through Downloads.completeThenOpen. The
 * second test shows the screen finishing when no partner extra is given.
 */
package com.rendania.rendania.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;

import com.google.gson.Gson;
import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSPartner;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The analysis estimate list: the partner's files from the server; a row opens its viewer, its button downloads it. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisEstimateListTest {
    @Test
    public void listsFilesOpensViewersAndDownloads() throws Exception {
        AppBackend backend = new AppBackend();
        // The backend URL must be set before the screen is built, because the screen requests its
        // data as it starts.
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        Gson gson = new Gson();
        // The record has two actual estimate files and no provisional ones; Gson parses it into a
        // plain Map that the backend serves.
        backend.analysisFiles.put("5/7", gson.fromJson("{\"actual_estimate_price\":1200000,\"provisional_estimate_budget\":\"3000000\","
                + "\"actual_estimate_files\":[{\"file_id\":1,\"file_name_org\":\"plan.pdf\",\"download_url\":\"http://127.0.0.1/files/plan.pdf\"},"
                + "{\"file_id\":2,\"file_name_org\":\"photo.jpg\",\"download_url\":\"http://127.0.0.1/files/photo.jpg\"}],"
                + "\"provisional_estimate_files\":[]}", Map.class));
        JSPartner partner = gson.fromJson("{\"partner_id\":7,\"partner_name\":\"Best Interior\"}", JSPartner.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalysisEstimateListActivity.class)
                .putExtra("partner", partner).putExtra("estimate_id", 5);
        AnalysisEstimateListActivity screen = Robolectric.buildActivity(AnalysisEstimateListActivity.class, intent).setup().get();
        // The list loads asynchronously, so the test polls up to 200 times with 25 ms sleeps,
        // about 5 s in all, idling the main looper so the response's callbacks can run.
        for (int i = 0; screen.pageAdapter.getItemCount() == 0 && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, backend.calls("/acs3/estimate/myinterior/analysis/5/7/file").size());
        assertEquals("Best Interior 분석 자료", screen.binding.statusBar.addressText.getText().toString());
        // 1200000 is shown with grouping commas and a fixed suffix.
        assertEquals("1,200,000원", screen.binding.titleText.getText().toString());
        RecyclerView list = screen.binding.list;
        // Robolectric performs no layout pass on its own: measuring at 1080 wide with a height of
        // at most 1920 makes the RecyclerView bind both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(2, list.getChildCount());

        // Row 1 holds photo.jpg; its area opens AnalysisFileViewActivity with a file_list of one
        // entry.
        list.getChildAt(1).findViewById(R.id.down_area).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnalysisFileViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, ((List<JSFile>) viewer.getSerializableExtra("file_list")).size());
        // Row 0 holds plan.pdf; its area opens a screen given the file's download URL as web_url.
        list.getChildAt(0).findViewById(R.id.down_area).performClick();
        Intent document = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://127.0.0.1/files/plan.pdf", document.getStringExtra("web_url"));

        // The storage permission is granted first so that the download button does not stop to ask
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        list.getChildAt(0).findViewById(R.id.btn_file_down_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_negative).performClick();
        // Completes the download under the id the screen recorded and returns the intent it opens;
        // its type follows from the .pdf name.
        Intent opened = Downloads.completeThenOpen(screen, screen.downloadId, "http://127.0.0.1/files/plan.pdf");
        assertEquals("application/pdf", opened.getType());
        backend.stop();
    }

    @Test
    public void withoutAPartnerTheScreenCloses() {
        // The screen is built with no extras, so it has no partner.
        AnalysisEstimateListActivity screen = Robolectric.buildActivity(AnalysisEstimateListActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }
}
