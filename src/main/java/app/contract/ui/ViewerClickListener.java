/*
 * Handles clicks on FileViewer's image views, keyed by the action code given at construction. 0
 * closes through the viewer's callback when one is set, and 1 and 2 move the pager one page back
 * or forward within bounds. Any other code opens a cancelable confirm dialog whose listener is a
 * ScrollListener built with code 5 and this handler. The paging and dialog branches each catch and
 * print their own exceptions.
 */
package app.contract.ui;

import android.view.View;

import app.dialog.ConfirmDialog;
import app.gallery.ViewerCallback;
import app.listener.ScrollListener;

public final class ViewerClickListener
    implements android.view.View.OnClickListener
{

    /**
     * 0 is close, 1 is previous, 2 is next, and anything else is the confirm dialog; FileViewer
     * assigns codes 0 to 3.
     */
    public final int action;
    public final FileViewer owner;

    public ViewerClickListener(FileViewer fileviewer, int i)
    {
        action = i;
        owner = fileviewer;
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
            FileViewer fileviewer = owner;
            try
            {
                int i = fileviewer.binding.pager.getCurrentItem();
                // Index 0 is the first page, so there is nothing to go back to.
                if (i > 0)
                {
                    fileviewer.binding.pager.setCurrentItem(i - 1);
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        }
        case 2:
        {
            FileViewer fileviewer1 = owner;
            try
            {
                int j = fileviewer1.binding.pager.getCurrentItem();
                // getCount() - 1 is the last index; for example, with 3 files, only indexes 0 and
                // 1 advance.
                if (j < fileviewer1.pagerAdapter.getCount() - 1)
                {
                    fileviewer1.binding.pager.setCurrentItem(j + 1);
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
            FileViewer fileviewer2 = owner;
            try
            {
                // The dialog is built on the stored activity rather than context, which holds the
                // application context; an Android dialog needs an activity window.
                ConfirmDialog confirmdialog = new ConfirmDialog(fileviewer2.activity);
                confirmdialog.cancelable = true;
                confirmdialog.setNegativeTextRes(2132017885);
                confirmdialog.message = fileviewer2.context.getString(2132019030);
                confirmdialog.listener = new ScrollListener(5, this);
                confirmdialog.show();
            }
            catch (Exception exception2)
            {
                exception2.printStackTrace();
            }
            return;
        }
        }
    }
}
