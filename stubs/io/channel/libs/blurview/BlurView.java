// Stand-in for the blur view library the plugin bundles (io.channel.libs.blurview, not served): a plain
// frame over the content it would blur; the settings are kept and nothing is blurred.
package io.channel.libs.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private ViewGroup blurRoot;
    private RenderScriptBlur blurAlgorithm;
    private float blurRadius;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Names the view whose content shows through; the returned view takes the blur settings. */
    public BlurView setupWith(ViewGroup root) {
        blurRoot = root;
        return this;
    }

    public BlurView setBlurAlgorithm(RenderScriptBlur algorithm) {
        blurAlgorithm = algorithm;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean enabled) {
        return this;
    }

    public BlurView setHasFixedTransformationMatrix(boolean fixed) {
        return this;
    }
}
