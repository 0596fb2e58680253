/*
 * Click listener for the gallery's close and done buttons, chosen by kind. Both buttons end the
 * screen, except done when nothing is picked.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rendania.rendania.photo.GalleryActivity;

/** The gallery's buttons by kind: 0 closes it, 1 returns the picked photos under "photo_hashmap". */
public final class GalleryClickListener implements View.OnClickListener {
    public final GalleryActivity activity;
    public final int kind;

    public GalleryClickListener(GalleryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            // With nothing picked, done does nothing and the gallery stays open.
            if (activity.selectedItems.isEmpty()) {
                return;
            }
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("photo_hashmap", activity.selectedItems));
        }
        // Kind 0, like every kind other than 1, finishes with no result set, so the caller
        // receives RESULT_CANCELED.
        activity.finish();
    }
}
