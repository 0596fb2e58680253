package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: the items a list shows, replaced by setItems; an item's row is
 * built by onCreateSiteViewHolder, a null item's (the footer) by onCreateFooterViewHolder, and
 * footerHidden is set while the list holds no footer.
 */
public abstract class PushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List items = new ArrayList();
    public boolean footerHidden;

    /** Shows items in place of the rows shown so far; null shows none. */
    public void setItems(List items) {
        this.items = items == null ? new ArrayList() : items;
        footerHidden = !this.items.contains(null);
        notifyDataSetChanged();
    }

    /** Shows items after the rows shown so far; null adds none. */
    public void addItems(List items) {
        if (items != null) {
            this.items.addAll(items);
        }
        footerHidden = !this.items.contains(null);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return viewType == 0 ? onCreateSiteViewHolder(viewGroup, viewType) : onCreateFooterViewHolder(viewGroup, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreateSiteViewHolder(ViewGroup viewGroup, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType);
}
