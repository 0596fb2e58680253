package app.gallery;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;

import com.rendania.rendania.photo.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The JPEG callback of a capture: writes the picture to a file in the pictures folder, has the media
 * scanner register it, and shows it with the retake/confirm controls instead of the live preview.
 */
public final class SurfaceStateListener implements Camera.PictureCallback {
    public final CameraActivity activity;
    public File file = null;

    public SurfaceStateListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File picture = new File(dir, CameraActivity.buildFileName(activity) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.file = picture;
        CameraActivity.scanMediaFile(activity, picture);
        activity.previewImage.setBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        activity.surfaceContainer.setVisibility(8);
        activity.controlLayout.setVisibility(0);
    }
}
