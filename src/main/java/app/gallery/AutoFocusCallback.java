package app.gallery;

import android.hardware.Camera;

import com.rendania.rendania.photo.CameraActivity;

/** Takes the picture once the camera has focused (whether or not focus succeeded). */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    public final CameraActivity activity;

    public AutoFocusCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        camera.takePicture(activity.pictureCallback, activity.rawCallback, activity.surfaceListener);
    }
}
