/*
 * Hosts a camera preview as a view group that sizes and centers its first child to the camera's
 * preview aspect ratio. setCamera releases any previous camera, reads the supported sizes and
 * requests layout. It then sets auto focus when offered and starts the preview on surfaceHolder.
 * onMeasure picks previewSize from those sizes, and onLayout uses it. The SurfaceHolder callbacks
 * attach the display on creation, switch to the widest supported size on change and stop the
 * preview on destruction.
 */
package app.gallery;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

public final class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {
    public Camera.Size previewSize;
    public SurfaceHolder surfaceHolder;
    public List supportedPreviewSizes;
    public Camera camera;

    public CameraPreview(Context context) {
        super(context);
    }

    // Centers the child, scaled to the preview's aspect ratio.
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed && getChildCount() > 0) {
            View childAt = getChildAt(0);
            int width = right - left;
            int height = bottom - top;
            // Without a chosen previewSize the view's own size is used, so either branch lays the
            // child out to fill the whole view.
            int previewHeight = height;
            int previewWidth = width;
            Camera.Size size = this.previewSize;
            if (size != null) {
                int sizeWidth = size.width;
                int sizeHeight = size.height;
                previewWidth = sizeWidth;
                previewHeight = sizeHeight;
            }
            // Comparing cross products avoids dividing: when the view is relatively wider than the
            // preview, the child takes the full height and a scaled width. For a 1080x1920 view
            // and a 1920x1080 preview, 1080*1080 is less than 1920*1920, so the else branch runs.
            // There scaledHeight = 1080*1080/1920 = 607, laid out from 656 to 1263.
            if (width * previewHeight > height * previewWidth) {
                int scaledWidth = (height * previewWidth) / previewHeight;
                childAt.layout((width - scaledWidth) / 2, 0, (width + scaledWidth) / 2, height);
                return;
            }
            int scaledHeight = (width * previewHeight) / previewWidth;
            childAt.layout(0, (height - scaledHeight) / 2, width, (height + scaledHeight) / 2);
        }
    }

    // Picks the supported size closest in height, preferring ones with a matching aspect ratio.
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = ViewGroup.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measuredHeight = ViewGroup.resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Nothing is chosen until setCamera has supplied the supported sizes; the choice is based
        // on the measured view size.
        if (this.supportedPreviewSizes != null) {
            double width = (double) measuredWidth;
            double height = (double) measuredHeight;
            Camera.Size size = null;
            List list = this.supportedPreviewSizes;
            if (list != null) {
                double minHeightDiff = Double.MAX_VALUE;
                double minRatioHeightDiff = Double.MAX_VALUE;
                for (Camera.Size candidate : (List<Camera.Size>) list) {
                    // First pass: only sizes whose width/height ratio is within 0.1 of the view's
                    // ratio compete, and the one nearest the measured height wins.
                    if (!(Math.abs((((double) candidate.width) / ((double) candidate.height)) - (width / height)) > 0.1d) && Math.abs(candidate.height - measuredHeight) < minRatioHeightDiff) {
                        size = candidate;
                        minRatioHeightDiff = Math.abs(candidate.height - measuredHeight);
                    }
                }
                // If no size has a close ratio, fall back to the size nearest in height regardless
                // of ratio; ties keep the earlier entry because the comparison is strict.
                if (size == null) {
                    for (Camera.Size candidate : (List<Camera.Size>) list) {
                        if (Math.abs(candidate.height - measuredHeight) < minHeightDiff) {
                            size = candidate;
                            minHeightDiff = Math.abs(candidate.height - measuredHeight);
                        }
                    }
                }
            }
            // Stays null when the supported list is empty, which makes onLayout fill the view.
            this.previewSize = size;
        }
    }

    public void setCamera(Camera camera) {
        Camera previous = this.camera;
        if (previous != null) {
            // The old camera is stopped and released before the new one is stored, so at most one
            // camera is held.
            previous.stopPreview();
            this.camera.release();
            this.camera = null;
        }
        this.camera = camera;
        if (camera != null) {
            this.supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
            // Re-measure so onMeasure picks a preview size from the new list.
            requestLayout();
            // A fresh Parameters object is fetched and written back only when the "auto" focus
            // mode is listed.
            Camera.Parameters parameters = this.camera.getParameters();
            List supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes.contains("auto")) {
                parameters.setFocusMode("auto");
                this.camera.setParameters(parameters);
            }
            // If attaching the display fails, the error is printed and the preview is still
            // started.
            try {
                this.camera.setPreviewDisplay(this.surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.camera.startPreview();
        }
    }

    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            // Picks the widest supported size, keeping the first on equal widths; get(0) needs a
            // non-empty list. This choice is separate from previewSize, which only affects layout.
            Camera.Size size = supportedPreviewSizes.get(0);
            for (int index = 0; index < supportedPreviewSizes.size(); index++) {
                if (supportedPreviewSizes.get(index).width > size.width) {
                    size = supportedPreviewSizes.get(index);
                }
            }
            // The preview is stopped so the camera can be given the new size with
            // setParameters.
            this.camera.stopPreview();
            parameters.setPreviewSize(size.width, size.height);
            this.camera.setParameters(parameters);
            this.camera.startPreview();
        }
    }

    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            if (this.camera != null) {
                // A camera set after the surface exists attaches itself in setCamera instead.
                this.camera.setPreviewDisplay(surfaceHolder);
            }
        } catch (IOException e) {
            Log.e("p", "IOException caused by setPreviewDisplay()", e);
        }
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (this.camera != null) {
            // Only stops the preview; the camera stays held until setCamera is called again.
            this.camera.stopPreview();
        }
    }
}
