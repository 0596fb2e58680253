/*
 * Routes list taps and download taps to a screen by casting target to the activity type that kind
 * implies, so kind and target must match or the cast throws. Taps read the item from the screen's
 * own list by position. A download tap opens a confirm dialog whose answer goes to a MessageCache
 * of kind 4.
 */
package wrapper;

import android.content.Intent;

import app.contract.ui.FileListener;
import app.device.DeviceIdProvider;
import app.dialog.ConfirmDialog;

import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSPartner;
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity;
import com.rendania.rendania.ui.estimate.AnalysisFileViewActivity;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;
import com.rendania.rendania.ui.estimate.ViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * File-list callbacks chosen by kind; kind 9 is the analysis estimate list's provisional estimate
 * files: a row opens its file (images in the image viewer, others in the document viewer, a HWP
 * file asks to download and open it), the download button asks to download it; kind 11 is the
 * estimate consult screen's partners: a row opens the partner's analysis files.
 */
public final class RefreshListener implements FileListener {
    /**
     * Only 11 is tested, and only in onPositionClick; any other kind, and every onFileClick, casts
     * target to AnalysisEstimateListActivity.
     */
    public final int kind;
    public final Object target;

    public RefreshListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPositionClick(int position) {
        if (kind == 11) {
            EstimateConsultActivity screen = (EstimateConsultActivity) target;
            // This read is outside any try, so an out-of-range position throws to the caller.
            JSPartner partner = (JSPartner) screen.fileAdapter.items.get(position);
            screen.startActivity(new Intent(screen, AnalysisEstimateListActivity.class)
                    .putExtra("partner", partner).putExtra("estimate_id", screen.estimateId));
            return;
        }
        AnalysisEstimateListActivity activity = (AnalysisEstimateListActivity) target;
        try {
            List<JSFile> files = activity.analysisFile.getProvisional_estimate_files();
            JSFile file = files.get(position);
            ArrayList<JSFile> images = new ArrayList<JSFile>();
            // The tapped file's index among the image files only: for files [a.pdf, b.jpg, c.png],
            // tapping c.png (position 2) gives images [b.jpg, c.png] and index 1.
            int index = 0;
            for (JSFile item : files) {
                if (DeviceIdProvider.isImageFile(item.getDownload_url())) {
                    if (item == file) {
                        index = images.size();
                    }
                    images.add(item);
                }
            }
            String extension = DeviceIdProvider.getFileExtension(file.getDownload_url());
            // TIF and TIFF never reach the image viewer even when they count as images; they fall
            // through to the document viewer.
            if (DeviceIdProvider.isImageFile(file.getDownload_url()) && !extension.equalsIgnoreCase("tif") && !extension.equalsIgnoreCase("tiff")) {
                // The viewer gets the image list and the start index, and reports back under
                // request code 1.
                activity.startActivityForResult(new Intent(activity, AnalysisFileViewActivity.class)
                        .putExtra("index", index).putExtra("file_list", images), 1);
            } else if (extension.equalsIgnoreCase("hwp")) {
                AnalysisEstimateListActivity.showDownloadDialog(activity, file);
            } else {
                activity.startActivity(new Intent(activity, ViewerActivity.class).putExtra("web_url", file.getDownload_url()));
            }
        } catch (Exception e) {
            // Any failure here, such as a bad position or a null list, is only printed, and the
            // tap then does nothing visible.
            e.printStackTrace();
        }
    }

    @Override
    public void onFileClick(JSFile jsFile) {
        AnalysisEstimateListActivity activity = (AnalysisEstimateListActivity) target;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.cancelable = true;
        dialog.setNegativeTextRes(2132017885);
        dialog.message = activity.appContext.getString(2132019030);
        // The dialog's answer is handled by a MessageCache built with this activity and the tapped
        // file.
        dialog.listener = new cache.MessageCache(4, activity, jsFile, false);
        dialog.show();
    }
}
