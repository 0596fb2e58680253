/*
 * Pushes a list into the shared FileThumbAdapter, with mode choosing which of the adapter's two
 * sources it fills. Mode 0 sets siteUrls and any other mode sets siteFiles. The other source is
 * set to null, so getItemCount and onBindViewHolder read only the new list. The adapter field must
 * be assigned before bindData is called.
 */
package app.gallery;

import app.web.BaseLinearView;

import android.content.Context;

import java.util.List;

public final class AdapterDataUpdater extends BaseLinearView {
    public FileThumbAdapter adapter;
    public OperationQueue listener;
    public final int mode;

    public AdapterDataUpdater(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public final void bindData(Object data) {
        switch (this.mode) {
            case 0:
                List list = (List) data;
                // A null or empty list is ignored, leaving the adapter's current contents and
                // display unchanged.
                if (list != null && list.size() > 0) {
                    this.adapter.siteUrls = (List) data;
                    this.adapter.siteFiles = null;
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                List list2 = (List) data;
                if (list2 != null && list2.size() > 0) {
                    this.adapter.siteUrls = null;
                    this.adapter.siteFiles = (List) data;
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }

    @Override
    public final void init() {
        switch (this.mode) {
            default:
                return;
        }
    }

    private void resetState() {
    }

    private void clearPending() {
    }
}
