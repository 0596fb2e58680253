/*
 * A RecyclerView adapter that shows the shared photo list as a grid of images, each with a check
 * mark. The selection is kept in the hosting GalleryActivity's selectedItems map, not in the
 * adapter. activity and requestManager must be set before the first bind. After each tap the whole
 * grid is redrawn and the activity's count text is refreshed.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;

import com.bumptech.glide.RequestManager;
import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSPhoto;
import com.rendania.rendania.photo.GalleryActivity;

import rendania.delegate.TypedDelegate;

/**
 * The gallery grid over the loaded photos (AppConstants.photos). A tap picks or unpicks a photo in
 * the screen's selectedItems, keyed by its id; with typeFlag set only one photo is picked at a time.
 */
public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int selectedCount = 0;
    public GalleryActivity activity = null;
    public TypedDelegate listener = null;
    public RequestManager requestManager = null;
    public boolean typeFlag = true;

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so changes to that list appear only after a
        // notify call.
        return AppConstants.photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_gallery_item, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every element of the shared list must be a JSPhoto, or this cast throws.
        JSPhoto photo = (JSPhoto) AppConstants.photos.get(position);
        requestManager.load(photo.uri).into((ImageView) holder.itemView.findViewById(R.id.photo_gallery_image));
        // The check mark comes from map membership on every bind, so a recycled cell never keeps a
        // stale mark.
        holder.itemView.findViewById(R.id.photo_gallery_check)
                .setVisibility(activity.selectedItems.containsKey(photo.id) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // remove returns the old value: a hit unpicks the photo, and a miss picks it. With
            // typeFlag set and {5} picked, a tap on 7 gives {7}, and a tap on 5 gives {}.
            if (activity.selectedItems.remove(photo.id) == null) {
                if (typeFlag) {
                    activity.selectedItems.clear();
                }
                activity.selectedItems.put(photo.id, photo);
            }
            // A full refresh is needed because clearing the map can unmark cells other than the
            // tapped one.
            notifyDataSetChanged();
            GalleryActivity.updateCountText(activity);
        });
    }
}
