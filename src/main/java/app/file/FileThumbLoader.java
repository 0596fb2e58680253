package app.file;

import android.content.Context;

import app.contract.ui.ContractFileViewHolder;
import app.gallery.ImageLoadCallback;
import app.perf.PerfPreferences;

import com.rendania.rendania.http.json.JSContractFile;

/**
 * Runnable of the file lists, picked by kind: 13 loads a contract file's thumbnail into its list
 * cell once the cell is laid out (ImageLoadCallback kind 2 rounds it and enables the row); 14 opens the performance monitor's preferences off the caller's thread.
 */
public final class FileThumbLoader implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public FileThumbLoader(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                ContractFileViewHolder holder = (ContractFileViewHolder) target;
                holder.adapter.glideManager.load(((JSContractFile) data).getThumbnail_url()).centerCrop()
                        .listener(new ImageLoadCallback(2, holder)).into(holder.thumbnail);
                break;
            }
            case 14:
                ((PerfPreferences) target).prefs = ((Context) data).getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
                break;
        }
    }
}
