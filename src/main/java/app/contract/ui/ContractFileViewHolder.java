/*
 * Holds one contract file cell for ContractFileAdapter, looking up its thumbnail, title, date and
 * overlay views once at creation so that binding does not search the layout again. It also keeps
 * the adapter, from which the bind step reads the file list.
 */
package app.contract.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendania.rendania.R;

public final class ContractFileViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final ContractFileAdapter adapter;
    public ImageView thumbnail = null;
    public TextView titleText = null;
    public TextView dateText = null;
    public FrameLayout overlay = null;

    public ContractFileViewHolder(ContractFileAdapter contractFileAdapter, View view) {
        super(view);
        this.adapter = contractFileAdapter;
        this.rootView = view;
        thumbnail = (ImageView) view.findViewById(R.id.imageview_thumbnail);
        titleText = (TextView) view.findViewById(R.id.textview_title);
        dateText = (TextView) view.findViewById(R.id.textview_date);
        overlay = (FrameLayout) view.findViewById(R.id.layout_overlay);
    }
}
