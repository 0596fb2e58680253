package image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The bindings' imageUrl setter: loads the URL into the image view with Glide. */
public class ImageBindingAdapter {
    public static void setImageUrl(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
