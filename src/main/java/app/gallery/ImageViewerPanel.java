/*
 * Panel holding a ViewPagerEx, its ImagePagerAdapter and a page counter; bindData loads a list of
 * image URLs and resets the counter to page 1. PageChangeListener sets and clears pageSelected,
 * and ControlClickListener sends the control clicks to listener.
 */
package app.gallery;

import app.web.BaseLinearView;

import android.content.Context;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import common.ui.pager.ViewPagerEx;

import java.util.List;

public final class ImageViewerPanel extends BaseLinearView {
    public ImagePagerAdapter pagerAdapter;
    public TextView pageCounter;
    public boolean pageSelected;
    public ViewPagerEx viewPager;
    public OperationQueue listener;

    @Override
    public final void init() {
    }

    @Override
    public final void bindData(Object data) {
        // Non-list, null or empty data leaves the current pages in place.
        if ((data instanceof List) && ((List) data) != null && ((List) data).size() != 0) {
            this.pagerAdapter.imageUrls = (List) data;
            this.pagerAdapter.siteFiles = null;
            this.pagerAdapter.notifyDataSetChanged();
            this.pageCounter.setText("1 / " + this.pagerAdapter.getCount());
        }
    }

    public void setPagerIndex(int index) {
        ViewPager pager = this.viewPager;
        // Does nothing until viewPager is assigned.
        if (pager != null) {
            this.pagerAdapter.getCount();
            pager.setCurrentItem(index);
        }
    }

    public ImageViewerPanel(Context context) {
        super(context);
    }
}
