/*
 * Holds one RecyclerView row view together with the FileListAdapter that created it; super(view)
 * makes the same view the holder's itemView.
 */
package app.contract.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentViewHolder extends RecyclerView.ViewHolder {

    public final FileListAdapter listener;
    public final View view;

    public ContentViewHolder(FileListAdapter listener, View view) {
        super(view);
        this.listener = listener;
        this.view = view;
    }
}
