/*
 * Holds one cell's views for FileThumbAdapter: the thumbnail and badge layout, looked up once by
 * id, plus the adapter whose lists onBindViewHolder reads.
 */
package app.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendania.rendania.R;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail = null;
    public FrameLayout badgeLayout = null;
    /**
     * Shadows the inherited itemView with the same view passed to super.
     */
    public final View itemView;
    public final FileThumbAdapter adapter;

    public PhotoViewHolder(FileThumbAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.itemView = view;
        this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
        this.badgeLayout = (FrameLayout) view.findViewById(R.id.badge_layout);
    }
}
