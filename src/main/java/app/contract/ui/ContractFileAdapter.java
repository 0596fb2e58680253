/*
 * RecyclerView adapter for the contract file grid built by ContractDetailPage's file mode; each
 * cell shows a file's creation date and either an image thumbnail or a document name. The page
 * sets files, context, glideManager and itemHeight directly before attaching the adapter. Image
 * files, typed "00", are titled by their running count among the images and open on click, while
 * "01" files show their original name under an overlay and are disabled.
 */
package app.contract.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.FontConfig;
import app.file.FileThumbLoader;
import app.gallery.FileClickListener;
import app.font.FontUtil;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSContractFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ContractFileAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of JSContractFile; null counts as empty.
     */
    public List files = null;

    public Context context = null;
    public int itemHeight = 0;
    /**
     * Glide request manager supplied by the page from its inflater2 field.
     */
    public com.bumptech.glide.RequestManager glideManager;

    @Override
    public final int getItemCount() {
        List list = files;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        String title;
        ContractFileViewHolder contractFileViewHolder = (ContractFileViewHolder) holder;
        // Reads files through the holder's adapter, which onCreateViewHolder sets to this adapter.
        ContractFileAdapter contractFileAdapter = contractFileViewHolder.adapter;
        try {
            JSContractFile file = (JSContractFile) contractFileAdapter.files.get(i);
            if (file == null) {
                return;
            }

            // Set date
            TextView dateTextView = contractFileViewHolder.dateText;
            // create_date is parsed as epoch milliseconds; a non-numeric value throws to the outer
            // catch, and the rest of this cell is not set.
            long fileTimestamp = Long.parseLong(file.getCreate_date());
            try {
                // Same pattern and "xx" fallback as ContractDetailPage.formatDate.
                title = new SimpleDateFormat("yyyy년MM월dd일").format(new Date(fileTimestamp));
            } catch (Exception unused) {
                title = "xx";
            }
            dateTextView.setText(title);

            boolean isImageFile = file.getFile_type().equals("00");

            // Set image
            try {
                View view = contractFileViewHolder.rootView;

                FrameLayout overlayLayout = contractFileViewHolder.overlay;
                TextView textView = contractFileViewHolder.titleText;
                ImageView imageView = contractFileViewHolder.thumbnail;

                if (isImageFile) {
                    String string = contractFileAdapter.context.getString(R.string.file_name);

                    // Number of image files up to and including this one
                    int iCountValue = 1;
                    // Counts image files at positions before i and adds one for this file: for
                    // types ["01", "00", "00"], the file at position 2 gets 2.
                    int index = 0;
                    while (true) {
                        if (index >= i) {
                            break;
                        }

                        if (((JSContractFile) contractFileAdapter.files.get(index)).getFile_type().equals("00")) {
                            iCountValue++;
                        }
                        index++;
                    }

                    // file_name is a format string that receives that count.
                    textView.setText(String.format(string, Integer.valueOf(iCountValue)));
                    // 8 and 0 are View.GONE and View.VISIBLE.
                    overlayLayout.setVisibility(8);
                    imageView.setVisibility(0);
                    // Posted to the ImageView, so the thumbnail load runs later on the UI thread
                    // rather than inside this bind call.
                    imageView.post(new FileThumbLoader(13, contractFileViewHolder, file));
                    view.setEnabled(true);
                    // The click handler receives the file and its adapter position.
                    view.setOnClickListener(new FileClickListener(contractFileViewHolder, file, i, 1));
                } else {
                    // Types other than "00" and "01" leave the title, overlay, image and click
                    // state as the recycled holder last had them.
                    if (file.getFile_type().equals("01")) {
                        textView.setText(file.getFile_name_org());
                        overlayLayout.setVisibility(0);
                        imageView.setVisibility(8);
                        view.setEnabled(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contract_file_item, viewGroup, false);
        // -1 is MATCH_PARENT: the cell takes the full width, with the fixed itemHeight as its
        // height.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, itemHeight));
        FontUtil.applyFont(FontConfig.DEFAULT, view);
        return new ContractFileViewHolder(this, view);
    }
}
