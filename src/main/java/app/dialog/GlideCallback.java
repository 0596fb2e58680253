package app.dialog;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Finishes an image load by setting the loaded image on its view as is (kind 1 a partner logo on
 * the consult screen, kind 0 an image of the interior detail dialog); a failed load leaves the view.
 */
public final class GlideCallback implements RequestListener<Drawable> {
    public final Object owner;
    public final ImageView view;
    public final int kind;

    public GlideCallback(Object owner, ImageView view, int kind) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        view.setImageDrawable(resource);
        return true;
    }
}
