package app.gallery;

import android.hardware.Camera;

/** The shutter callback of a capture: the system plays the shutter sound, nothing else is done. */
public final class PictureCallback implements Camera.ShutterCallback {
    @Override
    public void onShutter() {
    }
}
