/*
 * Pager adapter that shows two prebuilt pages from the pages array instead of creating views.
 */
package app.contract.ui;

import app.web.BaseLinearView;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public final class ContractPagerAdapter extends PagerAdapter {
    public BaseLinearView[] pages;

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((androidx.viewpager.widget.ViewPager) container).removeView((View) object);
    }

    @Override
    public final int getCount() {
        // Fixed at two, so pages must hold at least two views before the ViewPager asks for items.
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        BaseLinearView[] views = this.pages;
        // The same page object is added each time and serves as its own key, which
        // isViewFromObject compares by identity; destroyItem must remove it first, because a view
        // that already has a parent cannot be added again.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
