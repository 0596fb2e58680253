/*
 * Single click listener shared by several screens, dispatched on kind, with owner and data cast to
 * fit each case. Kind 0 opens a web viewer for a site file from the image pager, and kind 1 shows
 * a confirm dialog for a file. Kind 2 opens a tapped file from a list in an image pager or a
 * document viewer, and kind 3 forwards a file click to a file list listener. Any other kind
 * toggles a notice's content. The constructor arguments must match the casts for the chosen kind,
 * or onClick throws ClassCastException.
 */
package app.gallery;

import app.web.BaseActivity;
import app.web.WebViewerActivity;

import android.content.Intent;
import androidx.recyclerview.widget.E_2;
import com.rendania.rendania.R;
import com.rendania.rendania.ui.estimate.AnalysisFileViewActivity;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;
import com.rendania.rendania.ui.estimate.ViewerActivity;
import app.contract.ui.ContentViewHolder;
import app.dialog.ConfirmDialog;
import app.listener.ScrollListener;
import app.device.DeviceIdProvider;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import android.view.View;

import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSNotice;
import com.rendania.rendania.http.json.JSSiteFile;

import app.contract.ui.FileListener;
import app.contract.ui.FileViewHolder;
import app.notice.NoticeViewHolder;

// The branches of the merged click handler whose classes build; the whole class is in
// app/gallery/pending/ClickHandler.java until the contract holders build.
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
                // The pager's context is cast to BaseActivity, and the partner name travels with
                // the site file as extras.
                Intent webIntent = new Intent((BaseActivity) imagePagerAdapter.context, WebViewerActivity.class);
                webIntent.putExtra("web_param", (JSSiteFile) this.data);
                webIntent.putExtra("partner_name", imagePagerAdapter.partnerName);
                imagePagerAdapter.context.startActivity(webIntent);
                return;
            case 1:
                ScrollListener scrollListener = ((ContentViewHolder) this.owner).listener.listener;
                // With no scroll listener attached the click does nothing.
                if (scrollListener != null) {
                    EstimateConsultActivity estimateConsultActivity = (EstimateConsultActivity) scrollListener.host;
                    ConfirmDialog confirmDialog = new ConfirmDialog(estimateConsultActivity);
                    confirmDialog.cancelable = true;
                    confirmDialog.setNegativeTextRes(R.string.zd_cancel);
                    confirmDialog.positiveText = confirmDialog.context.getString(R.string.zd_confirm);
                    confirmDialog.message = estimateConsultActivity.getString(R.string.zd_delete_file);
                    // The dialog's listener is given the scroll listener and the clicked file.
                    confirmDialog.listener = new E_2(8, scrollListener, (JSFile) this.data);
                    confirmDialog.show();
                    return;
                }
                return;
            case 2:
                Intent intent;
                List list = (List) this.data;
                JSFile selectedFile;
                LinkedList imageFiles;
                int selectedIndex;
                String extension;
                boolean isImage;
                try {
                    // The view's tag holds the tapped item's index into data; a missing or wrong
                    // tag lands in the catch and the click is dropped.
                    selectedFile = (JSFile) list.get(((Integer) view.getTag()).intValue());
                    imageFiles = new LinkedList();
                    Iterator iterator = list.iterator();
                    int imageIndex = 0;
                    selectedIndex = 0;
                    // Builds the image-only sublist and finds where the tapped file sits in it.
                    // For example, with [image, document, image] and the third tapped, imageFiles
                    // has two entries and selectedIndex is 1. Matching is by file id, so with
                    // duplicate ids the last match wins.
                    while (iterator.hasNext()) {
                        JSFile file = (JSFile) iterator.next();
                        if (DeviceIdProvider.isImageFile(file.getDownload_url())) {
                            imageFiles.add(file);
                            if (file.getFile_id() == selectedFile.getFile_id()) {
                                selectedIndex = imageIndex;
                            }
                            imageIndex++;
                        }
                    }
                    extension = DeviceIdProvider.getFileExtension(selectedFile.getDownload_url());
                    isImage = DeviceIdProvider.isImageFile(selectedFile.getDownload_url());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                EstimateConsultActivity activity = (EstimateConsultActivity) this.owner;
                try {
                    // Non-images and TIFF images take the document path; other images open the
                    // image pager at selectedIndex and expect a result with request code 1.
                    if (!isImage || extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff")) {
                        try {
                            // hwp files show the activity's file options; every other file here
                            // opens ViewerActivity with its download URL.
                            if (extension.equalsIgnoreCase("hwp")) {
                                EstimateConsultActivity.showFileOptions(activity, selectedFile);
                            } else {
                                intent = new Intent(activity, ViewerActivity.class);
                                intent.putExtra("web_url", selectedFile.getDownload_url());
                                activity.startActivity(intent);
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        intent = new Intent(activity, AnalysisFileViewActivity.class);
                        intent.putExtra("index", selectedIndex);
                        intent.putExtra("file_list", imageFiles);
                        activity.startActivityForResult(intent, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                // The adapter's listener is cast to FileListener; with none set the click is
                // ignored.
                FileListener fileListener = (FileListener) ((FileViewHolder) this.owner).adapter.listener;
                if (fileListener != null) {
                    fileListener.onFileClick((JSFile) this.data);
                }
                return;
            default:
                // The view's selected state holds the toggle: each click flips it, shows or hides
                // content_view (VISIBLE or GONE) and records the new state on the notice.
                boolean expanded = !view.isSelected();
                ((NoticeViewHolder) this.owner).view.findViewById(R.id.content_view).setVisibility(expanded ? 0 : 8);
                ((JSNotice) this.data).setExpand(expanded);
                view.setSelected(expanded);
                return;
        }
    }
}
