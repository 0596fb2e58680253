/*
 * Supplies the pages of a ViewPager image viewer from one of three lists. getCount uses the first
 * non-null of imageUrls, siteFiles and localFiles, while instantiateItem checks localFiles first,
 * then imageUrls, then siteFiles. Each page inflates a PhotoView layout. Local files are loaded by
 * posting a MultiTaskRunnable on the PhotoView, while URLs and site files go through ImageLoader
 * at the display width. Site files of type "02" show their thumbnail plus a badge whose click
 * opens a web viewer through ClickHandler kind 0.
 */
package app.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSSiteFile;

import common.ui.photoview.PhotoView;

import java.util.List;

import app.core.FontConfig;
import app.imageloader.ImageLoader;
import app.imageloader.ImageRequest;
import app.ui.Logger2;
import app.tasks3.MultiTaskRunnable;
import app.font.FontUtil;
import kr.co.rendania.zd_android_utils.DisplayUtil;

public final class ImagePagerAdapter extends PagerAdapter {
    public final Context context;
    public final com.bumptech.glide.RequestManager requestManager;
    /**
     * Read by ClickHandler when a badge is clicked and sent along to the web viewer.
     */
    public String partnerName;
    public List imageUrls = null;
    public List siteFiles = null;
    public List localFiles = null;

    public ImagePagerAdapter(Context context, com.bumptech.glide.RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    /**
     * Older PagerAdapter overload taking the container as a View; it casts it to ViewPager and
     * removes the page like the ViewGroup overload below.
     */
    public final void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    public final void finishUpdate(View view) {
    }

    public final int getCount() {
        List list = this.imageUrls;
        if (list != null) {
            return list.size();
        }
        List list2 = this.siteFiles;
        if (list2 != null) {
            return list2.size();
        }
        List list3 = this.localFiles;
        if (list3 != null) {
            return list3.size();
        }
        return 0;
    }

    public final Object instantiateItem(ViewGroup viewGroup, final int position) {
        // Inflated without a parent, so layout params are set by hand to fill the pager.
        final View viewWithMatchParent = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.zd_photoview_simple, null);
        viewWithMatchParent.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        FontUtil.applyFont(FontConfig.DEFAULT, viewWithMatchParent);
        FrameLayout frameLayout = (FrameLayout) viewWithMatchParent.findViewById(R.id.badge_layout);
        final PhotoView photoView = (PhotoView) viewWithMatchParent.findViewById(R.id.imageView);
        List list = this.localFiles;
        // A page is added to the container only when its URL is non-empty; otherwise the detached
        // view is still returned as the page key.
        if (list != null) {
            final String download_url = ((JSFile) list.get(position)).getDownload_url();
            if (!TextUtils.isEmpty(download_url)) {
                DisplayUtil.getDisplayWidth(this.context);
                // Loading is posted to the PhotoView's message queue rather than run immediately.
                photoView.post(new MultiTaskRunnable(this, download_url, photoView, 1));
                viewGroup.addView(viewWithMatchParent, 0);
            }
        } else {
            List list2 = this.imageUrls;
            if (list2 != null) {
                String url = (String) list2.get(position);
                if (!TextUtils.isEmpty(url)) {
                    float displayWidth = DisplayUtil.getDisplayWidth(this.context);
                    ImageRequest request = ImageLoader.get().load(url);
                    // The loader's target width is the display width in pixels.
                    request.options.setTargetWidth((int) displayWidth);
                    request.into(photoView);
                    viewGroup.addView(viewWithMatchParent, 0);
                }
            } else if (this.siteFiles != null) {
                Logger2.w("w", "position: " + position + " image url: " + ((JSSiteFile) this.siteFiles.get(position)).getDownload_url());
                String imageUrl = null;
                // Type "02" entries show their thumbnail URL and the clickable badge. Other types
                // show their download URL with the badge hidden.
                if (((JSSiteFile) this.siteFiles.get(position)).getFile_type().equals("02")) {
                    imageUrl = ((JSSiteFile) this.siteFiles.get(position)).getThumbnail_url();
                    frameLayout.setVisibility(0);
                    JSSiteFile jSSiteFile = (JSSiteFile) this.siteFiles.get(position);
                    frameLayout.setOnClickListener(new ClickHandler(0, this, jSSiteFile));
                } else {
                    imageUrl = ((JSSiteFile) this.siteFiles.get(position)).getDownload_url();
                    frameLayout.setVisibility(8);
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    float displayWidth = DisplayUtil.getDisplayWidth(this.context);
                    ImageRequest request = ImageLoader.get().load(imageUrl);
                    request.options.setTargetWidth((int) displayWidth);
                    request.into(photoView);
                    viewGroup.addView(viewWithMatchParent, 0);
                }
            }
        }
        // This view is the key that isViewFromObject compares by identity and that destroyItem
        // removes.
        return viewWithMatchParent;
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void startUpdate(View view) {
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }
}
