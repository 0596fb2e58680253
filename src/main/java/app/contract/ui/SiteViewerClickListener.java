/*
 * Handles clicks on SiteFileViewer's four image views, and the action code picks the behavior. 0
 * calls the viewer's close callback if one is set, 1 steps the pager back, 2 steps it forward, and
 * any other code shows a cancelable confirm dialog whose listener is a RefreshListener built with
 * code 10 and this handler.
 */
package app.contract.ui;

import android.view.View;

import app.dialog.ConfirmDialog;
import app.gallery.ViewerCallback;
import app.handler.RefreshListener;

public final class SiteViewerClickListener
    implements android.view.View.OnClickListener
{

    public final int action;
    public final SiteFileViewer owner;

    public SiteViewerClickListener(SiteFileViewer sitefileviewer, int i)
    {
        action = i;
        owner = sitefileviewer;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
        case 0:
        {
            ViewerCallback viewercallback = owner.callback;
            if (viewercallback != null)
            {
                viewercallback.onClose();
            }
            return;
        }
        case 1:
        {
            SiteFileViewer sitefileviewer = owner;
            int i = sitefileviewer.binding.pager.getCurrentItem();
            // On the first page nothing happens, so no index below 0 is requested.
            if (i > 0)
            {
                sitefileviewer.binding.pager.setCurrentItem(i - 1);
            }
            return;
        }
        case 2:
        {
            SiteFileViewer sitefileviewer1 = owner;
            int j = sitefileviewer1.binding.pager.getCurrentItem();
            // getCount() - 1 is the last index. For example, with 5 pages, index 4 fails 4 < 4 and
            // stays where it is.
            if (j < sitefileviewer1.pagerAdapter.getCount() - 1)
            {
                sitefileviewer1.binding.pager.setCurrentItem(j + 1);
            }
            return;
        }
        default:
        {
            SiteFileViewer sitefileviewer2 = owner;
            ConfirmDialog confirmdialog = new ConfirmDialog(sitefileviewer2.activity);
            confirmdialog.cancelable = true;
            confirmdialog.setNegativeTextRes(2132017885);
            confirmdialog.message = sitefileviewer2.context.getString(2132019030);
            confirmdialog.listener = new RefreshListener(10, this);
            confirmdialog.show();
            return;
        }
        }
    }
}
