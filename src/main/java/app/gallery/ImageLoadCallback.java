/*
 * Glide request listener that, once a drawable is ready, sets it into a view itself and returns
 * true so Glide does not apply the result to its own target. kind chooses how target is cast: kind
 * 0 puts the image unchanged into a PhotoView. The other kinds wrap its bitmap in a
 * RoundedDrawable with a corner radius in dp converted through the owning screen's context. For
 * kind 2, target is a ContractFileViewHolder. For every other kind it is a MultiTaskRunnable whose
 * arg is the image view and whose target, where used, is the holder or activity.
 */
package app.gallery;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.widget.ImageView;

import app.contract.ui.ContentViewHolder;
import app.contract.ui.ContractFileViewHolder;
import app.contract.ui.FileViewHolder;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;

import common.ui.photoview.PhotoView;

import graphics.AttrResolver;
import graphics.RoundedDrawable;

import kr.co.rendania.zd_android_utils.DisplayUtil;

import app.tasks3.MultiTaskRunnable;

public final class ImageLoadCallback implements RequestListener<Drawable> {
    public final int kind;
    public final Object target;

    public ImageLoadCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> glideTarget, boolean isFirstResource) {
        // Returning false leaves the failure to Glide's normal handling for the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> glideTarget, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                ((PhotoView) ((MultiTaskRunnable) this.target).arg).setImageDrawable((Drawable) resource);
                return true;
            case 1:
                // 4dp corners for content holders; the context comes from the holder's listener.
                RoundedDrawable holderDrawable = new RoundedDrawable(((ContentViewHolder) ((MultiTaskRunnable) this.target).target).listener.context.getResources(), AttrResolver.toBitmap((Drawable) resource));
                holderDrawable.setCornerRadius(DisplayUtil.DPToPixel(((ContentViewHolder) ((MultiTaskRunnable) this.target).target).listener.context, 4.0d));
                ((ImageView) ((MultiTaskRunnable) this.target).arg).setImageDrawable(holderDrawable);
                return true;
            case 2:
                // Only this kind catches failures, and it also enables the row's root view once
                // the thumbnail is set. On an exception the error is printed and true is still
                // returned, so Glide sets nothing either.
                try {
                    RoundedDrawable fileDrawable = new RoundedDrawable(((ContractFileViewHolder) this.target).adapter.context.getResources(), AttrResolver.toBitmap((Drawable) resource));
                    fileDrawable.setCornerRadius(DisplayUtil.DPToPixel(((ContractFileViewHolder) this.target).adapter.context, 3.0d));
                    ((ContractFileViewHolder) this.target).thumbnail.setImageDrawable(fileDrawable);
                    ((ContractFileViewHolder) this.target).rootView.setEnabled(true);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            case 3:
                // Same 4dp rounding, using the activity's context field.
                RoundedDrawable consultDrawable = new RoundedDrawable(((EstimateConsultActivity) ((MultiTaskRunnable) this.target).target).context.getResources(), AttrResolver.toBitmap((Drawable) resource));
                consultDrawable.setCornerRadius(DisplayUtil.DPToPixel(((EstimateConsultActivity) ((MultiTaskRunnable) this.target).target).context, 4.0d));
                ((ImageView) ((MultiTaskRunnable) this.target).arg).setImageDrawable(consultDrawable);
                return true;
            default:
                // Default kind: 4dp rounding with the file holder's adapter context.
                RoundedDrawable roundedDrawable = new RoundedDrawable(((FileViewHolder) ((MultiTaskRunnable) this.target).target).adapter.context.getResources(), AttrResolver.toBitmap((Drawable) resource));
                roundedDrawable.setCornerRadius(DisplayUtil.DPToPixel(((FileViewHolder) ((MultiTaskRunnable) this.target).target).adapter.context, 4.0d));
                ((ImageView) ((MultiTaskRunnable) this.target).arg).setImageDrawable(roundedDrawable);
                return true;
        }
    }
}
