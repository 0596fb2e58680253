package app.gallery;

import android.content.Intent;
import android.view.View;

import app.contract.ui.ContractFileViewHolder;

import com.rendania.rendania.http.json.JSContractFile;
import com.rendania.rendania.ui.estimate.ViewerActivity;

/**
 * Click on a file of a list, picked by kind: 1 opens a contract file from the contract's documents
 * page in the viewer.
 */
public final class FileClickListener implements View.OnClickListener {
    public final ContractFileViewHolder holder;
    public final JSContractFile file;
    public final int position;
    public final int kind;

    public FileClickListener(ContractFileViewHolder holder, JSContractFile file, int position, int kind) {
        this.holder = holder;
        this.file = file;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            view.getContext().startActivity(new Intent(view.getContext(), ViewerActivity.class)
                    .putExtra("web_url", file.getDownload_url()));
        }
    }
}
