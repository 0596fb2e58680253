/*
 * Shows square thumbnails in a RecyclerView, fed either from siteUrls (plain image URL strings) or
 * from siteFiles (site file objects); siteUrls wins when both are set. Each row is inflated at
 * itemSize height. Its image is loaded through the Glide RequestManager at itemSize by itemSize
 * with a cross-fade, and the row is wired to a ThumbnailClickListener carrying its position.
 * Callers switch sources by setting one list, nulling the other and calling notifyDataSetChanged.
 */
package app.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSSiteFile;

import java.util.List;

import app.core.FontConfig;
import app.ui.Logger2;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.font.FontUtil;
import kr.co.rendania.zd_android_utils.DisplayUtil;

public final class FileThumbAdapter extends RecyclerView.Adapter {
    public static final String TAG = ImagePagerAdapter.class.getSimpleName();
    public final OperationQueue clickListener;
    public final com.bumptech.glide.RequestManager requestManager;
    public List siteUrls = null;
    public List siteFiles = null;
    /**
     * Side of one cell: display width minus 6dp, divided by three. If 6dp is 18px on a 1080px-wide
     * display, this gives (1080 - 18) / 3 = 354.
     */
    public int itemSize = 0;

    public FileThumbAdapter(Context context, com.bumptech.glide.RequestManager requestManager, OperationQueue clickListener) {
        this.clickListener = clickListener;
        this.requestManager = requestManager;
        this.itemSize = (DisplayUtil.getDisplayWidth(context) - DisplayUtil.DPToPixel(context, 6.0d)) / 3;
    }

    /**
     * Uses the same order as onBindViewHolder: siteUrls first, then siteFiles, otherwise empty.
     */
    public final int getItemCount() {
        List list = this.siteUrls;
        if (list != null) {
            return list.size();
        }
        List list2 = this.siteFiles;
        if (list2 != null) {
            return list2.size();
        }
        return 0;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        String tag = TAG;
        photoViewHolder.getClass();
        Logger2.w(tag, "p " + position);
        // The holder's adapter is always this adapter (see onCreateViewHolder), so
        // fileThumbAdapter below reads this adapter's lists.
        final View view = photoViewHolder.itemView;
        if (view != null) {
            Logger2.w(tag, "p " + position);
            // The video layout is always hidden; the badge layout shows only for site files of
            // type "02".
            view.findViewById(R.id.video_layout).setVisibility(8);
            FrameLayout frameLayout = photoViewHolder.badgeLayout;
            FileThumbAdapter fileThumbAdapter = photoViewHolder.adapter;
            List<String> list = fileThumbAdapter.siteUrls;
            String imageUrl = null;
            if (list != null) {
                String url = list.get(position);
                frameLayout.setVisibility(8);
                // Empty URLs, and site files without a thumbnail, return before any image request
                // or click listener is set for this row.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                imageUrl = url;
            } else {
                List list2 = fileThumbAdapter.siteFiles;
                if (list2 != null) {
                    JSSiteFile jSSiteFile = (JSSiteFile) list2.get(position);
                    if (jSSiteFile.getFile_type().equals("02")) {
                        frameLayout.setVisibility(0);
                    } else {
                        frameLayout.setVisibility(8);
                    }
                    if (jSSiteFile.getThumbnail_url() == null) {
                        return;
                    }
                    imageUrl = jSSiteFile.getThumbnail_url();
                }
            }
            int size = fileThumbAdapter.itemSize;
            fileThumbAdapter.requestManager.load(imageUrl).override(size, size).transition(DrawableTransitionOptions.withCrossFade()).into(photoViewHolder.thumbnail);
            // The listener goes on the inner layout view, not the row root, and captures the
            // position at bind time.
            view.findViewById(R.id.layout).setOnClickListener(new ThumbnailClickListener(photoViewHolder, position, 0));
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        // Row height is fixed to itemSize while width matches the parent (-1).
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, this.itemSize);
        View view = LayoutInflater.from(context).inflate(R.layout.zd_gallery_item, viewGroup, false);
        view.setLayoutParams(layoutParams);
        FontUtil.applyFont(FontConfig.DEFAULT, view);
        return new PhotoViewHolder(this, view);
    }
}
