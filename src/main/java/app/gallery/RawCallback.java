package app.gallery;

import android.hardware.Camera;

/** The raw-image callback of a capture; only the JPEG is kept. */
public final class RawCallback implements Camera.PictureCallback {
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
