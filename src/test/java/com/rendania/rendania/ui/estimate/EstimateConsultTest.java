/*
 * Exercises EstimateConsultActivity against a local AppBackend. Each test registers an estimate
 * map under an id, opens the screen with that id and waits with await for the load.
 * onActivityResult takes request code 10001 for a picked file and 10002 for a camera photo. Each
 * upload then shows up as a new row in analysisAdapter. The backend's estimateFiles map and
 * per-path call records show what actually reached the server.
 */
package com.rendania.rendania.ui.estimate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.AppBackend;

import com.google.gson.Gson;
import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSPartner;
import com.rendania.rendania.photo.GalleryActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kr.co.rendania.zdpermission.ZPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The estimate consult screen: the estimate from the server with its partner, a file uploaded to it, then deleted;
 * a picked GIF is refused, an HWP file is downloaded after asking and opened when done; the upload's camera asks for
 * its permission, then its photo is uploaded, and its gallery opens the photo grid.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimateConsultTest {
    /**
     * Polls up to 200 times with 25 ms sleeps (about 5 s), idling the main looper, because
     * responses come back on other threads. A time-out returns silently, so the following
     * assertion is what reports it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean() && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void titleShowsTheRequestDetails() throws Exception {
        AppBackend backend = new AppBackend();
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        // estimate_img_info lists a .txt and a .png address, and the dialog is later expected to
        // hold one image, not two.
        backend.estimates.put("6", new Gson().fromJson("{\"writer\":\"Kim\",\"space\":\"30\",\"budget\":\"3000000\","
                + "\"address\":\"Seoul\",\"address_detail\":\"101\",\"estimate_img_info\":[{\"image_url\":\"http://127.0.0.1/a.txt\"},{\"image_url\":\"http://127.0.0.1/a.png\"}]}", Map.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstimateConsultActivity.class).putExtra("estimate_id", 6);
        EstimateConsultActivity screen = Robolectric.buildActivity(EstimateConsultActivity.class, intent).setup().get();
        await(() -> screen.detail != null);
        screen.binding.titleText.performClick();
        app.dialog.InteriorDetailDialog dialog = (app.dialog.InteriorDetailDialog) ShadowDialog.getLatestDialog();
        StringBuilder rows = new StringBuilder();
        int count = dialog.binding.container.getChildCount();
        // The last child of the container is the image row, so text rows stop at count - 1. Each
        // row's value is its second child.
        for (int i = 0; i < count - 1; i++) {
            android.view.ViewGroup row = (android.view.ViewGroup) dialog.binding.container.getChildAt(i);
            rows.append(((TextView) row.getChildAt(1)).getText()).append('|');
        }
        // Fields absent from the JSON appear as "-" or blank. Space 30 becomes 30평, budget 3000000
        // is grouped as 3,000,000원, and address and detail are joined by a space.
        assertEquals("Kim|-|-|30평||3,000,000원|Seoul 101|", rows.toString());
        android.view.ViewGroup images = (android.view.ViewGroup) dialog.binding.container.getChildAt(count - 1);
        assertEquals(1, ((android.view.ViewGroup) images.getChildAt(1)).getChildCount());
        // Clicking the dialog's title dismisses it. The idle lets the dismissal finish before
        // isShowing is read.
        dialog.binding.titleView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, dialog.isShowing());
        backend.stop();
    }

    @Test
    public void showsTheEstimateUploadsAndDeletesAFile() throws Exception {
        AppBackend backend = new AppBackend();
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        // One assigned partner with status 9 and one existing analysis file, which becomes
        // analysisAdapter's item 0.
        backend.estimates.put("5", new Gson().fromJson("{\"address\":\"서울 강남구 역삼동\",\"space\":\"30\","
                + "\"category_name2\":\"아파트\",\"analysis_status\":\"101\",\"assign_partners\":[{\"partner_id\":14,"
                + "\"partner_name\":\"한빛인테리어\",\"progress_status\":9,\"progress_status_name\":\"계약 완료\",\"last_file_upload_date\":1}],\"my_provisional_estimate_files\":"
                + "[{\"file_id\":1,\"file_name_org\":\"plan.pdf\",\"download_url\":\"http://127.0.0.1/plan.pdf\"}]}", Map.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstimateConsultActivity.class)
                .putExtra("estimate_id", 5).putExtra("estimate_address", "Seoul");
        EstimateConsultActivity screen = Robolectric.buildActivity(EstimateConsultActivity.class, intent).setup().get();
        await(() -> screen.analysisAdapter.getItemCount() == 1);
        // The summary comes from the server data, not the "Seoul" extra. Worked: "서울 강남구 역삼동"
        // keeps "서울 강남구", space 30 gives "30평", and category_name2 adds "아파트".
        assertEquals("서울 강남구 30평 아파트", screen.binding.summaryText.getText().toString());
        assertEquals("plan.pdf", ((JSFile) screen.analysisAdapter.items.get(0)).getFile_name_org());
        RecyclerView partners = screen.binding.list;
        // A RecyclerView creates no child views until measured and laid out. Exactly 1080 wide and
        // at most 1920 high leaves room for the rows checked.
        partners.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        partners.layout(0, 0, 1080, 1920);
        View partner = partners.getChildAt(0);
        assertEquals("한빛인테리어", ((TextView) partner.findViewById(R.id.partner_name)).getText().toString());
        assertEquals("계약 완료", ((TextView) partner.findViewById(R.id.partner_status)).getText().toString());
        TextView initial = partner.findViewById(R.id.partner_does);
        assertEquals(View.VISIBLE, initial.getVisibility());
        // The initial badge holds the first character of the partner name, "한" from "한빛인테리어".
        assertEquals("한", initial.getText().toString());
        // Tapping a partner row starts AnalysisEstimateListActivity, carrying the partner object
        // and the estimate id 5.
        partner.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnalysisEstimateListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(14, ((JSPartner) opened.getSerializableExtra("partner")).getPartner_id());
        assertEquals(5, opened.getIntExtra("estimate_id", 0));

        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "room.png");
        Files.write(picked.toPath(), "room".getBytes(StandardCharsets.UTF_8));
        screen.onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> screen.analysisAdapter.getItemCount() == 2);
        JSFile uploaded = (JSFile) screen.analysisAdapter.items.get(1);
        assertEquals("room.png", uploaded.getFile_name_org());
        // The backend stores uploads under "<file_id>/<name>", so this compares the exact bytes
        // sent for the new file.
        assertArrayEquals("room".getBytes(StandardCharsets.UTF_8),
                backend.estimateFiles.get(uploaded.getFile_id() + "/room.png"));

        RecyclerView list = screen.binding.secondList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // The uploaded file's row must be visible with a real height, or its delete button would
        // not be reachable.
        assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
        assertTrue(list.getChildAt(1).getHeight() > 0);
        list.getChildAt(1).findViewById(R.id.consult_file_delete).performClick();
        // Delete asks first. Only the confirm button sends the delete request.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        await(() -> screen.analysisAdapter.getItemCount() == 1);
        assertEquals(1, ((List<?>) backend.estimates.get("5").get("my_provisional_estimate_files")).size());
        // Two requests on the file path: the upload, then the delete.
        assertEquals(2, backend.calls("/acs3/estimate/myinterior/analysis/5/file").size());

        // Pull to reload shows the answer's two partners and one file, not those shown before as well.
        ((List<Object>) backend.estimates.get("5").get("assign_partners")).add(Map.of("partner_id", 15, "partner_name", "Second"));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(screen.binding.refreshLayout, "mListener")).onRefresh();
        // The refreshed answer has two partners. Since await does not fail on time-out, the next
        // line repeats the check as an assertion.
        await(() -> screen.fileAdapter.getItemCount() == 2);
        assertEquals(2, screen.fileAdapter.getItemCount());
        assertEquals(1, screen.analysisAdapter.getItemCount());
        backend.stop();
    }

    @Test
    public void refusesAGifAndDownloadsAnHwpFile() throws Exception {
        AppBackend backend = new AppBackend();
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        // Here the only existing file is an HWP, which the download path must handle.
        backend.estimates.put("6", new Gson().fromJson("{\"analysis_status\":\"101\",\"my_provisional_estimate_files\":"
                + "[{\"file_id\":1,\"file_name_org\":\"plan.hwp\",\"download_url\":\"http://127.0.0.1/plan.hwp\"}]}", Map.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstimateConsultActivity.class).putExtra("estimate_id", 6);
        EstimateConsultActivity screen = Robolectric.buildActivity(EstimateConsultActivity.class, intent).setup().get();
        await(() -> screen.analysisAdapter.getItemCount() == 1);

        File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ANIM.GIF");
        Files.write(gif.toPath(), "GIF89a".getBytes(StandardCharsets.UTF_8));
        // The GIF is offered through the app's FileProvider as a content Uri, the form a document
        // picker returns.
        Uri picked = FileProvider.getUriForFile(screen, "com.rendania.rendania.fileprovider", gif);
        screen.onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.error_gif_not_supported), ShadowToast.getTextOfLatestToast());
        // No request at all on the upload path, so the refusal happens before anything is sent.
        assertTrue(backend.calls("/acs3/estimate/myinterior/analysis/6/file").isEmpty());

        RecyclerView list = screen.binding.secondList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // Tapping a file row asks before downloading. Confirming enqueues a DownloadManager
        // request whose id the screen keeps in downloadId.
        list.getChildAt(0).findViewById(R.id.consult_file_row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        Intent opened = Downloads.completeThenOpen(screen, screen.downloadId, "http://127.0.0.1/plan.hwp");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The completion opens the file with ACTION_VIEW at a location ending in its own name.
        assertTrue(opened.getData().toString().endsWith("/plan.hwp"));
        backend.stop();
    }

    @Test
    public void uploadsAPhotoFromTheCameraOnceAllowed() throws Exception {
        AppBackend backend = new AppBackend();
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        // An empty file list, so the camera photo becomes item 0.
        backend.estimates.put("7", new Gson().fromJson("{\"analysis_status\":\"101\",\"my_provisional_estimate_files\":[]}", Map.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstimateConsultActivity.class).putExtra("estimate_id", 7);
        EstimateConsultActivity screen = Robolectric.buildActivity(EstimateConsultActivity.class, intent).setup().get();
        await(() -> screen.detail != null);
        // The button opens the attach dialog with camera and gallery choices.
        screen.binding.button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.attach_camera).performClick();
        Intent ask = shadowOf(screen).getNextStartedActivity();
        // Without camera permission, the camera choice first launches the permission activity
        // instead of the camera.
        assertEquals(ZPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The permission is granted in the shadow application before the permission activity
        // reports its result, so any later check sees it held.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(ZPermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(10002, camera.requestCode);
        // The capture intent must write to the screen's own cameraImageUri, the place the photo is
        // read from afterwards.
        assertEquals(screen.cameraImageUri, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Writes the bytes the camera would have saved. The result below passes null data because
        // the photo is read from that Uri, not from the intent.
        try (java.io.OutputStream out = screen.getContentResolver().openOutputStream(screen.cameraImageUri)) {
            out.write("photo".getBytes(StandardCharsets.UTF_8));
        }
        screen.onActivityResult(10002, Activity.RESULT_OK, null);
        await(() -> screen.analysisAdapter.getItemCount() == 1);
        JSFile uploaded = (JSFile) screen.analysisAdapter.items.get(0);
        assertArrayEquals("photo".getBytes(StandardCharsets.UTF_8),
                backend.estimateFiles.get(uploaded.getFile_id() + "/" + uploaded.getFile_name_org()));

        screen.binding.button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.attach_gallery).performClick();
        // The gallery choice opens GalleryActivity for a result rather than the system picker.
        assertEquals(GalleryActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        backend.stop();
    }
}
