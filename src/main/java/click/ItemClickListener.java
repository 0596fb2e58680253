package click;

import android.view.View;

import app.contract.ui.ContentViewHolder;
import app.contract.ui.FileListener;
import app.contract.ui.FileViewHolder;
import app.contract.ui.PartnerViewHolder;

/**
 * Row clicks of the app's lists chosen by kind; kind 3 is a file row of the analysis estimate list,
 * handed to its adapter's listener by the row's position; kind 1 a file row of the estimate consult screen;
 * kind 2 a partner row of the estimate consult screen.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    public final Object holder;

    public ItemClickListener(int position, int kind, Object holder) {
        this.position = position;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        FileListener listener = kind == 1 ? ((ContentViewHolder) holder).listener.listener
                : kind == 2 ? (FileListener) ((PartnerViewHolder) holder).adapter.listener
                : (FileListener) ((FileViewHolder) holder).adapter.listener;
        if (listener != null) {
            listener.onPositionClick(position);
        }
    }
}
