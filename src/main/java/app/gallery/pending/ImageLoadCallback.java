// The whole ImageLoadCallback as first committed, kept out of the build (build-tools/not-built.txt) until
// the contract holders and the estimate consult screen build; app/gallery/ImageLoadCallback.java builds the branch that compiles now.
package app.gallery;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rendania.rendania.ui.estimate.EstimateConsultActivity;

import common.ui.photoview.PhotoView;

import app.contract.ui.ContractImageHolder;
import app.contract.ui.ContractPhotoHolder;
import app.contract.ui.ContractFileViewHolder;
import app.drawable.RoundedImageDrawable;
import app.graphics.AttrResolver;
import app.image.ResourceReadyListener;
import app.task.ImageBindTask;

import kr.co.rendania.zd_android_utils.DisplayUtil;

/**
 * Finishes an image load by kind: 0 sets a PhotoView as is, 1, 3 and default round the corners by
 * 4dp, 2 by 3dp.
 */
public final class ImageLoadCallback implements ResourceReadyListener {
    public final int kind;
    public final Object target;

    public ImageLoadCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResourceReady(Object resource) {
        RoundedImageDrawable roundedDrawable;
        switch (this.kind) {
            case 0:
                ((PhotoView) ((ImageBindTask) this.target).view).setImageDrawable((Drawable) resource);
                return;
            case 1:
                roundedDrawable = new RoundedImageDrawable(((ContractPhotoHolder) ((ImageBindTask) this.target).owner).adapter.context.getResources(), AttrResolver.toBitmap((Drawable) resource));
                roundedDrawable.setCornerRadius(DisplayUtil.DPToPixel(((ContractPhotoHolder) ((ImageBindTask) this.target).owner).adapter.context, 4.0d));
                ((ImageView) ((ImageBindTask) this.target).view).setImageDrawable(roundedDrawable);
                return;
            case 2:
                // Only this kind catches failures; the others let exceptions reach the caller.
                try {
                    RoundedImageDrawable fileDrawable = new RoundedImageDrawable(((ContractFileViewHolder) this.target).adapter.context.getResources(), AttrResolver.toBitmap((Drawable) resource));
                    fileDrawable.setCornerRadius(DisplayUtil.DPToPixel(((ContractFileViewHolder) this.target).adapter.context, 3.0d));
                    ((ContractFileViewHolder) this.target).thumbnail.setImageDrawable(fileDrawable);
                    ((ContractFileViewHolder) this.target).rootView.setEnabled(true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                roundedDrawable = new RoundedImageDrawable(((EstimateConsultActivity) ((ImageBindTask) this.target).owner).context.getResources(), AttrResolver.toBitmap((Drawable) resource));
                roundedDrawable.setCornerRadius(DisplayUtil.DPToPixel(((EstimateConsultActivity) ((ImageBindTask) this.target).owner).context, 4.0d));
                ((ImageView) ((ImageBindTask) this.target).view).setImageDrawable(roundedDrawable);
                return;
            default:
                roundedDrawable = new RoundedImageDrawable(((ContractImageHolder) ((ImageBindTask) this.target).owner).adapter.context.getResources(), AttrResolver.toBitmap((Drawable) resource));
                roundedDrawable.setCornerRadius(DisplayUtil.DPToPixel(((ContractImageHolder) ((ImageBindTask) this.target).owner).adapter.context, 4.0d));
                ((ImageView) ((ImageBindTask) this.target).view).setImageDrawable(roundedDrawable);
                return;
        }
    }
}
