/*
 * Shows a loading indicator: onCreate sets the dialog_loading layout, gives its image the
 * loading_animate2 background and starts that background as a frame animation right away.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.rendania.rendania.R;

public final class LoadingDialog extends BaseDialog {
    public ImageView loadingImage;
    public LoadingDialog(final Context context) {
        super(context);
        loadingImage = null;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_loading);
        try {
            (this.loadingImage = (ImageView)this.findViewById(R.id.loading_image)).setBackgroundResource(R.drawable.loading_animate2);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The cast requires loading_animate2 to be an animation-list drawable; start() is called
        // here so the animation runs from creation.
        final AnimationDrawable animationDrawable = (AnimationDrawable)this.loadingImage.getBackground();
        animationDrawable.start();
    }
}
