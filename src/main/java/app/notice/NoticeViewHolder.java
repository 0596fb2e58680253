/*
 * Row holder for a RecyclerView that keeps its item view and the NoticeAdapter passed in, so row
 * code can reach back to the adapter.
 */
package app.notice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.contract.ui.NoticeAdapter;

public final class NoticeViewHolder extends RecyclerView.ViewHolder {
    public final NoticeAdapter presenter;
    public final View view;

    public NoticeViewHolder(NoticeAdapter view1, View view) {
        super(view);
        this.presenter = view1;
        this.view = view;
    }

}
