/*
 * A page-change listener for FileViewer, SiteFileViewer or ContractActivity, where type picks the
 * class the target is cast to: 0 is FileViewer, 1 is SiteFileViewer, and anything else is
 * ContractActivity. For the two viewers, a selection sets userScrolling, updates the footer and
 * subtitle through showTitle, sets the "n / total" counter, and hides the previous or next arrow
 * at either end. Returning to idle clears userScrolling. For ContractActivity, a selection only
 * switches its tab. The type and the target's class must agree, or the cast throws.
 */
package app.contract.ui;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSSiteFile;
import com.rendania.rendania.ui.estimate.ContractActivity;

public final class ViewerPageListener
    implements ViewPager.OnPageChangeListener
{

    public final int type;
    /**
     * Stored as KeyEvent.Callback and cast back to the concrete class chosen by type on every
     * event.
     */
    public final KeyEvent.Callback target;

    public ViewerPageListener(KeyEvent.Callback callback, int i)
    {
        type = i;
        target = callback;
    }

    private void onPageIdle(int i)
    {
    }

    private void onPageOffset(int i, float f, int j)
    {
    }

    private void onPageFling(int i, float f, int j)
    {
    }

    private void onPageResult(int i, float f, int j)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
        switch (type)
        {
        case 0:
            // State 0 is ViewPager.SCROLL_STATE_IDLE, meaning the scroll has settled.
            if (i == 0)
            {
                FileViewer fileviewer = (FileViewer)target;
                if (fileviewer.userScrolling)
                {
                    fileviewer.userScrolling = false;
                }
            }
            return;
        case 1:
            if (i == 0)
            {
                SiteFileViewer sitefileviewer = (SiteFileViewer)target;
                if (sitefileviewer.userScrolling)
                {
                    sitefileviewer.userScrolling = false;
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
                // Position i indexes files directly, so files must match the adapter's pages. For
                // example, selecting position 2 of 5 shows "3 / 5" with both arrows visible.
                FileViewer.showTitle(fileviewer1, (JSFile)fileviewer1.files.get(i));
                String s = (new StringBuilder()).append(i + 1).append(" / ").append(fileviewer1.files.size()).toString();
                fileviewer1.binding.titleView.setText(s);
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
        case 1:
        {
            SiteFileViewer sitefileviewer1 = (SiteFileViewer)target;
            sitefileviewer1.userScrolling = true;
            // Reads siteFiles, the same list that setPagerIndex uses; loadedFiles holds the same
            // entries for the adapter.
            SiteFileViewer.showTitle(sitefileviewer1, (JSSiteFile)sitefileviewer1.siteFiles.get(i));
            String s1 = (new StringBuilder()).append(i + 1).append(" / ").append(sitefileviewer1.siteFiles.size()).toString();
            sitefileviewer1.binding.titleView.setText(s1);
            if (i == 0)
            {
                sitefileviewer1.binding.secondImage.setVisibility(8);
            } else
            {
                sitefileviewer1.binding.secondImage.setVisibility(0);
            }
            // With a single entry, position 0 hides both arrows, because it is both the first and
            // the last page.
            if (i == sitefileviewer1.siteFiles.size() - 1)
            {
                sitefileviewer1.binding.thirdImage.setVisibility(8);
            } else
            {
                sitefileviewer1.binding.thirdImage.setVisibility(0);
            }
            return;
        }
        default:
        {
            // Any type other than 0 or 1 treats the target as ContractActivity and uses the page
            // position directly as the tab index.
            ContractActivity contractactivity1 = (ContractActivity)target;
            contractactivity1.selectTab(i);
            return;
        }
        }
    }
}
