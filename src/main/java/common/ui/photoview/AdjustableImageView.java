package common.ui.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Image view of the dialogs that keeps its image's aspect ratio when its bounds change. */
public class AdjustableImageView extends AppCompatImageView {
    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}
