/*
 * Keeps the image viewer panel's page counter and pageSelected flag in step with its ViewPager,
 * and snaps scrolling to a page.
 */
package app.gallery;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public float lastOffset;
    public final ImageViewerPanel host;

    public PageChangeListener(ImageViewerPanel imageViewerPanel) {
        this.host = imageViewerPanel;
        this.lastOffset = 0.0f;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is SCROLL_STATE_IDLE, so the flag set in onPageSelected lasts until scrolling
        // settles.
        if (state == 0 && this.host.pageSelected) {
            this.host.pageSelected = false;
        }
    }

    // Snaps to the page the user is scrolling towards once past the halfway point.
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float previousOffset = this.lastOffset;
        // Direction comes from comparing with the previous offset: falling below 0.5 snaps back to
        // position, rising above 0.5 moves to position + 1. For example, offsets 0.4 then 0.6
        // select position + 1.
        if (positionOffset < previousOffset && positionOffset < 0.5d) {
            this.host.viewPager.setCurrentItem(position);
        } else if (positionOffset > previousOffset && positionOffset > 0.5d) {
            this.host.viewPager.setCurrentItem(position + 1);
        }
        this.lastOffset = positionOffset;
    }

    @Override
    public final void onPageSelected(int position) {
        ImageViewerPanel imageViewerPanel = this.host;
        imageViewerPanel.pageSelected = true;
        // The counter is 1-based: position 0 of 5 pages shows "1 / 5".
        imageViewerPanel.pageCounter.setText((position + 1) + " / " + imageViewerPanel.pagerAdapter.getCount());
    }
}
