/*
 * One click listener for the camera screen's three buttons. The kind passed to the constructor
 * picks each button's behavior. Shooting goes through autoFocus, whose callback takes the picture.
 * Returning the picture reads the file that the activity's surfaceListener holds.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rendania.rendania.photo.CameraActivity;

/** The camera screen's buttons by kind: 0 retakes, 1 returns the taken picture, 2 focuses and shoots. */
public final class CameraClickListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final int kind;

    public CameraClickListener(CameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.runPendingAction();
                break;
            case 1:
                // If no picture has been taken, the screen finishes without a result, so the
                // caller gets the default RESULT_CANCELED.
                if (activity.surfaceListener.file != null) {
                    Intent data = new Intent();
                    data.setData(Uri.fromFile(activity.surfaceListener.file));
                    activity.setResult(Activity.RESULT_OK, data);
                }
                activity.finish();
                break;
            default:
                // Every kind other than 0 and 1 shoots; with no open camera, the click does
                // nothing.
                if (activity.camera != null) {
                    activity.camera.autoFocus(activity.autoFocusCallback);
                }
                break;
        }
    }
}
