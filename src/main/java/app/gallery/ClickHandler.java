package app.gallery;

import app.web.BaseActivity;
import app.web.WebViewerActivity;

import android.content.Intent;
import android.view.View;

import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSSiteFile;

import app.contract.ui.FileListener;
import app.contract.ui.FileViewHolder;

// The branches of the merged click handler whose classes build; the whole class is in
// app/gallery/pending/ClickHandler.java until the estimate consult screen and the holders build.
/**
 * One click listener for several screens; kind picks how owner and data are cast.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object data;
    public final int kind;
    public final Object owner;

    public ClickHandler(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ImagePagerAdapter imagePagerAdapter = (ImagePagerAdapter) this.owner;
                Intent webIntent = new Intent((BaseActivity) imagePagerAdapter.context, WebViewerActivity.class);
                webIntent.putExtra("web_param", (JSSiteFile) this.data);
                webIntent.putExtra("partner_name", imagePagerAdapter.partnerName);
                imagePagerAdapter.context.startActivity(webIntent);
                return;
            case 3:
                FileListener fileListener = (FileListener) ((FileViewHolder) this.owner).adapter.listener;
                if (fileListener != null) {
                    fileListener.onFileClick((JSFile) this.data);
                }
                return;
            default:
                return;
        }
    }
}
