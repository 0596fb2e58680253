/*
 * Drives CameraActivity on Robolectric's shadow camera, from start-up through the shot to its
 * confirmation. A back-facing camera is registered, the snap button asks for autofocus, and the
 * test fires the autofocus callback itself. The result is then checked in three places: the file
 * the listener wrote, the media-scan broadcast sent for that file, and the OK result carrying the
 * file's path.
 */
package com.rendania.rendania.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.rendania.rendania.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** Shooting on Robolectric's camera: the picture lands in a file the media scanner is asked to register, and OK returns it. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @Test
    public void shotIsSavedScannedAndReturned() {
        // Registers camera 0 as back-facing so the activity has a camera to open and its preview
        // container is shown.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_surface_container).getVisibility());

        activity.findViewById(R.id.photo_snap).performClick();
        ShadowCamera camera = shadowOf(activity.camera);
        assertTrue(camera.hasRequestedAutoFocus());
        // The autofocus callback runs only when the test invokes it. Passing true reports focus
        // success, which lets the capture go on and write the file.
        camera.invokeAutoFocusCallback(true, activity.camera);

        File file = activity.surfaceListener.file;
        assertTrue(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_control_layout).getVisibility());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is taken as the scan request, so any broadcast sent after the
        // scan would break this check.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getAbsolutePath(), scan.getData().getPath());

        // Confirming sets RESULT_OK with the same file's path as the data and finishes the
        // activity.
        activity.findViewById(R.id.photo_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(file.getAbsolutePath(), shadowOf(activity).getResultIntent().getData().getPath());
        assertTrue(activity.isFinishing());
    }
}
