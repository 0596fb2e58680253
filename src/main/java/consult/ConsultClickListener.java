package consult;

import android.view.View;

import app.dialog.InteriorDetailDialog;
import app.gallery.AttachmentDialog;

import com.rendania.rendania.ui.estimate.EstimateConsultActivity;

/**
 * The estimate consult screen's buttons by kind: 0 (the status bar's back button) closes the screen,
 * 1 (the title) shows the estimate request's details once loaded (InteriorDetailDialog), 2 (the upload button) offers the camera, the gallery and the files to upload from.
 */
public final class ConsultClickListener implements View.OnClickListener {
    public final EstimateConsultActivity activity;
    public final int kind;

    public ConsultClickListener(EstimateConsultActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                if (activity.detail != null) {
                    InteriorDetailDialog dialog = new InteriorDetailDialog(activity);
                    dialog.detail = activity.detail;
                    dialog.context = activity;
                    dialog.show();
                }
                return;
            case 2:
                new AttachmentDialog(activity).show();
                return;
            default:
                return;
        }
    }
}
