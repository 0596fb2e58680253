/*
 * Runs a full-screen camera screen whose camera exists only between onResume and onPause:
 * startPreview builds the preview surface on first use and opens the first camera, and
 * releaseCamera tears both down. The two methods share the camera and preview fields.
 * releaseCamera detaches the camera from the preview before releasing it and removes the preview
 * view, so the next startPreview rebuilds the surface from scratch. Click listeners with codes 0
 * to 2 and a handler-posted task route user actions back into this activity. The static helpers
 * build a time-stamped file name and ask the media scanner to index a saved file.
 */
package com.rendania.rendania.photo;

import app.dispatch2.TaskRunnable2;

import app.device.DeviceIdProvider;

import app.gallery.AutoFocusCallback;
import app.gallery.CameraClickListener;
import app.gallery.CameraPreview;
import app.gallery.PictureCallback;
import app.gallery.RawCallback;
import app.gallery.SurfaceStateListener;

import app.web.BaseActivity;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rendania.delegate.TypedDelegate;

public class CameraActivity extends BaseActivity
{
  public static final int DEFAULT_FLAG = 0;
  /**
   * Created with the activity on the main thread, so tasks posted here run on the UI thread;
   * onBackPressed uses it for its delayed task.
   */
  public final Handler handler = new Handler();
  /**
   * Null whenever no camera is held; startPreview sets it and releaseCamera clears it.
   */
  public Camera camera;
  public RelativeLayout surfaceContainer = null;
  public RelativeLayout controlLayout = null;
  public Rotated90View previewImage = null;
  public CameraPreview preview = null;
  public final TypedDelegate cameraTask = new TypedDelegate(23, this);
  public final SurfaceStateListener surfaceListener = new SurfaceStateListener(this);
  public final PictureCallback pictureCallback = new PictureCallback();
  public final RawCallback rawCallback = new RawCallback();
  public final AutoFocusCallback autoFocusCallback = new AutoFocusCallback(this);

  /**
   * Joins a day stamp and the last six digits of the epoch millis; a millis value ending in 123456
   * gives "<yyyyMMdd>_123456", while one ending in 000789 gives "<yyyyMMdd>_789" because the
   * remainder is appended as a plain number.
   */
  public static String buildFileName(CameraActivity activity) {
    String s = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_";
    return new StringBuilder(s)
      .append(System.currentTimeMillis() % 1000000L)
      .toString();
  }

  public static void scanMediaFile(CameraActivity activity, File file) {
    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
    Uri contentUri = Uri.fromFile(file);
    mediaScanIntent.setData(contentUri);
    activity.sendBroadcast(mediaScanIntent);
  }

  public final void releaseCamera() {
    // Preview is stopped and detached before release, so the preview never keeps a reference to a
    // released camera.
    if (this.camera != null) {
      this.camera.stopPreview();
      this.preview.setCamera(null);
      this.camera.release();
      this.camera = null;
    }

    // Runs even when no camera was open, so the preview view is always removed and nulled;
    // startPreview then takes its first-use branch and builds a new one.
    this.surfaceContainer.removeView(this.preview);
    this.preview = null;
  }

  public final void startPreview() {
    ViewGroup.LayoutParams layoutParams;
    // First-use branch: builds the preview, attaches it to the surface's holder and wires the snap
    // button.
    if (this.preview == null) {
      // Visibility 8 is GONE and 0 is VISIBLE: the controls are hidden and the live surface is
      // shown.
      this.controlLayout.setVisibility(8);
      this.surfaceContainer.setVisibility(0);
      SurfaceView surface = findViewById(2131363099);
      CameraPreview cameraPreview = new CameraPreview(this);
      SurfaceHolder holder = surface.getHolder();
      // The preview gets the surface's holder and registers as its callback, so surface lifecycle
      // events reach it.
      cameraPreview.surfaceHolder = holder;
      holder.addCallback(cameraPreview);
      // The older Camera API needed the push-buffers surface type on early platform versions;
      // newer versions ignore this deprecated call.
      holder.setType(3);
      this.preview = cameraPreview;
      // Both -1 values are MATCH_PARENT, so the preview fills the container.
      layoutParams = new ViewGroup.LayoutParams(-1, -1);
      this.preview.setLayoutParams(layoutParams);
      this.surfaceContainer.addView(this.preview);
      this.preview.setKeepScreenOn(true);
      View snapButton = findViewById(2131362791);
      snapButton.setOnClickListener(new CameraClickListener(this, 2));
    }

    // Detaches before any release below, covering the case where a camera is still held from an
    // earlier call.
    this.preview.setCamera(null);

    if (this.camera != null) {
      this.camera.release();
      this.camera = null;
    }

    // Only camera index 0 is opened, and only when the device reports at least one camera; if open
    // throws, the exception is printed and camera stays null.
    if (Camera.getNumberOfCameras() > 0) {
      try {
        this.camera = Camera.open(0);
        // Turns the preview 90 degrees to match a portrait screen.
        this.camera.setDisplayOrientation(90);
        this.camera.startPreview();
      }
      catch (RuntimeException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Hands the preview either the opened camera or null.
    this.preview.setCamera(this.camera);
  }

  /** Leaves the taken picture and goes back to the live preview (retake, or back while reviewing). */
  public final void runPendingAction() {
    releaseCamera();
    startPreview();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558431);

    Window window = getWindow();
    // Flag 1024 is FLAG_FULLSCREEN, hiding the status bar.
    window.addFlags(1024);

    setScreenName(2132017274);

    this.surfaceContainer = findViewById(2131363017);
    this.controlLayout = findViewById(2131363016);
    this.previewImage = findViewById(2131362790);

    View cameraButton = findViewById(2131361944);
    cameraButton.setOnClickListener(new CameraClickListener(this, 0));

    Button confirmButton = findViewById(2131361947);
    confirmButton.setText(DeviceIdProvider.toStyledText(getString(2132017432)));
    View actionButton = findViewById(2131361947);
    actionButton.setOnClickListener(new CameraClickListener(this, 1));
  }

  @Override
  public final void onPause() {
    super.onPause();
    releaseCamera();
  }

  @Override
  public final void onResume() {
    super.onResume();
    startPreview();
  }

  @Override
  public final void onBackPressed() {
    // When the controls are visible (0 is VISIBLE), back posts a task that runs after 300 ms and
    // returns without leaving; otherwise the default back handling runs.
    if (this.controlLayout.getVisibility() == 0) {
      this.handler.postDelayed(new TaskRunnable2(11, this), 300L);
      return;
    }

    super.onBackPressed();
  }
}
