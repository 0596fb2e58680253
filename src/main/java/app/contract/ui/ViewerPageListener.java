package app.contract.ui;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.rendania.rendania.ui.estimate.ContractActivity;

// The branches of the merged page listener whose classes build; the whole class is in
// app/contract/ui/pending/ViewerPageListener.java until FileViewer and SiteFileViewer build.
public final class ViewerPageListener
    implements ViewPager.OnPageChangeListener
{

    public final int type;
    public final KeyEvent.Callback target;

    public ViewerPageListener(KeyEvent.Callback callback, int i)
    {
        type = i;
        target = callback;
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        switch (type)
        {
        default:
        {
            ContractActivity contractactivity1 = (ContractActivity)target;
            contractactivity1.selectTab(i);
            return;
        }
        }
    }
}
