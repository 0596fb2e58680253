/*
 * A dialog with three choices for where an attachment comes from. The gallery and file choices
 * start activities on the hosting activity, with request codes 10000 and 10001, and then close the
 * dialog. The camera choice first runs a camera permission check, and its listener, an AppHelper
 * of kind 0 that holds this dialog, takes over from there. Results go to the hosting activity's
 * onActivityResult, not to the dialog.
 */
package app.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.attachment.AppHelper;

import com.rendania.rendania.R;
import com.rendania.rendania.photo.GalleryActivity;

import java.io.File;

import kr.co.rendania.zdpermission.ZPermission;

/**
 * Asks where a file to attach comes from: the camera (request 10002, once the camera may be used;
 * the photo goes to cameraUri), the gallery (request 10000, one photo) or the files (request 10001).
 */
public final class AttachmentDialog extends Dialog implements View.OnClickListener {
    public final Activity activity;
    public boolean cameraRequested;
    public File cameraFile;
    public Uri cameraUri;

    public AttachmentDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_attachment);
        findViewById(R.id.attach_camera).setOnClickListener(this);
        findViewById(R.id.attach_gallery).setOnClickListener(this);
        findViewById(R.id.attach_file).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.attach_camera) {
            // No dismiss runs on this path, so the dialog stays open while the permission check
            // and its listener run.
            new ZPermission(activity).setPermissions(new String[] {Manifest.permission.CAMERA})
                    .setPackageName(activity.getPackageName()).setPermissionListener(new AppHelper(0, this)).check();
            return;
        }
        if (id == R.id.attach_gallery) {
            activity.startActivityForResult(new Intent(activity, GalleryActivity.class).putExtra("type", true), 10000);
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), 10001);
        }
        dismiss();
    }
}
