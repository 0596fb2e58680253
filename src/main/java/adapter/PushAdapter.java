package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: the items a list shows, replaced by setItems, and the holder of
 * the list's other row layout (onCreateSiteViewHolder) that each adapter supplies.
 */
public abstract class PushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List items = new ArrayList();
    public boolean footerHidden;

    /** Shows items in place of the rows shown so far; null shows none. */
    public void setItems(List items) {
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    /** Shows items after the rows shown so far; null adds none. */
    public void addItems(List items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract RecyclerView.ViewHolder onCreateSiteViewHolder(ViewGroup viewGroup, int viewType);
}
