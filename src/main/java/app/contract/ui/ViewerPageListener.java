package app.contract.ui;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.ui.estimate.ContractActivity;

// The branches of the merged page listener whose classes build; the whole class is in
// app/contract/ui/pending/ViewerPageListener.java until SiteFileViewer builds.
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
        switch (type)
        {
        case 0:
            // State 0 is SCROLL_STATE_IDLE. Reaching it clears the scrolling flag set in
            // onPageSelected.
            if (i == 0)
            {
                FileViewer fileviewer = (FileViewer)target;
                if (fileviewer.userScrolling)
                {
                    fileviewer.userScrolling = false;
                }
            }
            return;
        default:
            return;
        }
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
        case 0:
        {
            FileViewer fileviewer1 = (FileViewer)target;
            try
            {
                fileviewer1.userScrolling = true;
                FileViewer.showTitle(fileviewer1, (JSFile)fileviewer1.files.get(i));
                // The counter is 1-based, so index 2 of 5 shows "3 / 5".
                String s = (new StringBuilder()).append(i + 1).append(" / ").append(fileviewer1.files.size()).toString();
                fileviewer1.binding.titleView.setText(s);
                // The previous button is hidden on the first page and the next button on the last.
                // A single page hides both.
                if (i == 0)
                {
                    fileviewer1.binding.secondImage.setVisibility(8);
                } else
                {
                    fileviewer1.binding.secondImage.setVisibility(0);
                }
                if (i == fileviewer1.files.size() - 1)
                {
                    fileviewer1.binding.thirdImage.setVisibility(8);
                } else
                {
                    fileviewer1.binding.thirdImage.setVisibility(0);
                }
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
            }
            return;
        }
        default:
        {
            ContractActivity contractactivity1 = (ContractActivity)target;
            contractactivity1.selectTab(i);
            return;
        }
        }
    }
}
