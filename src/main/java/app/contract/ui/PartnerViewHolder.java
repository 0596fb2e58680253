package app.contract.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A partner row of the consult screen's list: the row view and the adapter that created it, so
 * binding reads context and items through that adapter.
 */
public final class PartnerViewHolder extends RecyclerView.ViewHolder {

    public final NoticeAdapter adapter;
    public final View view;

    public PartnerViewHolder(NoticeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.view = view;
    }
}
