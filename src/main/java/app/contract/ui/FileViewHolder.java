/*
 * Holds one file or notice-adapter row view together with the NoticeAdapter that binds it;
 * NoticeAdapter reads context and items back through adapter.
 */
package app.contract.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FileViewHolder extends RecyclerView.ViewHolder {

    public final NoticeAdapter adapter;
    public final View view;

    public FileViewHolder(NoticeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.view = view;
    }
}
