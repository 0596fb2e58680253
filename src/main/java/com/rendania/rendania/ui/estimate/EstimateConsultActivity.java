/*
 * Shows the consultation screen for one estimate. onCreate binds the layout, wires the views and
 * both lists through setupViews, then reads the estimate id and address from the launching intent
 * and sends a detail request whose listener gets that id. Files come back through onActivityResult
 * as a photo map, a content Uri or a camera capture, and each goes to an UploadTask on the serial
 * executor, so uploads run one at a time. requestAnalysis submits for the same estimateId, and
 * populateFiles turns a file list into clickable icon rows. A download receiver is registered in
 * onStart and unregistered in onStop.
 */
package com.rendania.rendania.ui.estimate;

import app.ui.Logger2;

import app.device.DeviceIdProvider;

import app.core.PerformanceTracker;
import app.core.FontConfig;

import app.ui.binding.NestedScrollBindingBase;

import app.web.PayloadWrapper;
import app.web.BaseActivity;

import compat.ReceiverCompat;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.ConfirmDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.internal.measurement.u_2;
import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSAnalysisReq;
import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;
import com.rendania.rendania.http.json.JSPhoto;

import app.contract.ui.NoticeAdapter;
import app.contract.ui.FileListAdapter;
import app.contract.ui.AnalysisResponseListener;
import app.contract.ui.EstimatePresenter;
import consult.ConsultClickListener;
import consult.UploadTask;

import api.request.InteriorAnalysisSubmitRequest;
import api.request.InteriorAnalysisDetailRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.rendania.zd_android_utils.DisplayUtil;
import kr.co.rendania.zd_android_utils.Toast;

import graphics.AttrResolver;

import rendania.delegate.AppBroadcastReceiver;

import graphics.RoundedDrawable;

import app.font.FontUtil;

import app.tasks3.MultiTaskRunnable;

import app.gallery.ClickHandler;

import wrapper.RefreshListener;

import app.listener.ScrollListener;

public class EstimateConsultActivity extends BaseActivity {
    /**
     * Zero value that serves both as the default estimate id when the intent has none and as the
     * zero margins in populateFiles.
     */
    private final int NONE                      = 0;

    /**
     * Holds the application context, not the activity; populateFiles uses it for inflating,
     * resources and dp conversion, and showFileOptions uses it for the dialog message.
     */
    public Context context                     = null;
    public NestedScrollBindingBase binding = null;
    public RequestManager glideManager = null;
    public NoticeAdapter fileAdapter       = null;
    public FileListAdapter analysisAdapter = null;
    public JSMyInteriorDetailRes detail        = null;

    /**
     * Set from the intent in onCreate and copied into both the detail request and the submit
     * request built by requestAnalysis.
     */
    public int estimateId                      = 0;

    public DownloadManager downloadManager      = null;
    public long downloadId                     = -1;
    public File downloadFile                   = null;
    /**
     * Created lazily in onStart and set back to null in onStop after unregistering, so onStop
     * skips unregistering when the field is already null.
     */
    public AppBroadcastReceiver downloadReceiver  = null;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        Logger2.w("EstimateConsultActivity", "requestCode: " + requestCode);

        if (requestCode == 10000) {
            if(resultCode == RESULT_OK) {
                // An empty map runs the loop zero times, so nothing is uploaded; which entry
                // counts as first depends on the iteration order of the map that was sent.
                Map<String, JSPhoto> files = (Map<String, JSPhoto>) intent.getSerializableExtra("photo_hashmap");
                // Only the first selected photo is uploaded
                for (String key : files.keySet()) {
                    JSPhoto file = files.get(key);
                    // Mode 1 is passed with a JSPhoto, while the Uri branches below pass 0; the
                    // serial executor runs queued uploads one after another in submission order.
                    new UploadTask(1, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, file);
                    break;
                }
            }
        } else if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                Uri uri = intent.getData();

                try {
                    ContentResolver cr = getContentResolver();
                    // The display name is read only to reject GIFs; lower-casing it first means a
                    // name like PLAN.GIF is rejected too, and the early return skips the upload.
                    Cursor c = cr.query(uri, null, null, null, null);
                    c.moveToFirst();
                    String fileName = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    fileName = fileName.toLowerCase();
                    // GIF images are not accepted
                    if (fileName.endsWith(".gif")) {
                        c.close();
                        Toast.show(getString(R.string.error_gif_not_supported));
                        return;
                    }
                    c.close();
                } catch (Exception e){
                    // If the query or the name lookup throws, the error is printed and execution
                    // falls through to the upload below with the same Uri.
                    e.printStackTrace();
                }

                if (uri != null) {
                    new UploadTask(0, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, uri);
                }
            }
        } else if (requestCode == 10002) {
            if(resultCode == RESULT_OK) {
                if (cameraImageUri != null) {
                    new UploadTask(0, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, cameraImageUri);
                }
            } else {
                // When the capture result is not OK, any file already at the cameraImageUri path
                // is deleted; a null cameraImageUri throws inside this try and is only printed.
                try {
                    File file = new File(cameraImageUri.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        trace = PerformanceTracker.createTrace(this);
        if (trace != null) trace.start();

        try {
            this.context = getApplicationContext();
            // The binding must exist before setupViews, which reads its views, and before the
            // address text is set from the intent.
            this.binding = (NestedScrollBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_estimate_consult);
            glideManager = Glide.with(this);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            setupViews();

            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra leaves estimateId at NONE, that is 0, and the detail request is
                // still sent with that id.
                estimateId = intent.getIntExtra("estimate_id", NONE);
                String address = intent.getStringExtra("estimate_address");
                binding.statusBar.addressText.setText(address);

                showLoading();

                int estimateId = this.estimateId;
                InteriorAnalysisDetailRequest detailRequest = new InteriorAnalysisDetailRequest(this);
                AnalysisResponseListener listener = new AnalysisResponseListener(this, estimateId);
                detailRequest.estimateId = estimateId;
                detailRequest.request(1, listener);
            }

            binding.refreshLayout.setColorSchemeResources(R.color.main_orange);
            // Pull-to-refresh uses the main orange color and hands refresh events to a
            // PayloadWrapper built with this activity.
            binding.refreshLayout.setOnRefreshListener(new PayloadWrapper(9, this));
        } catch (Exception e){
            // Any failure during setup is printed and the activity stays open with whatever was
            // wired before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final void onStart() {
        super.onStart();

        if (downloadReceiver == null) {
            downloadReceiver = new AppBroadcastReceiver(9, this);
        }

        // The receiver is registered for two actions: download completion and clicks on the
        // download notification.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

        // On API 33 and later registration goes through ReceiverCompat, the level at which the
        // platform added export flags for runtime receivers; older releases use the plain
        // registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            ReceiverCompat.registerReceiver(this, downloadReceiver, filter);
        } else {
            registerReceiver(downloadReceiver, filter);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * Sends the analysis form and image for the current estimateId; photoFile goes both into the
     * request and into the EstimatePresenter that receives the response, so the response handler
     * has the same file.
     */
    public final void requestAnalysis(JSAnalysisReq analysisReq, File photoFile){
        showLoading();
        int estimateId = this.estimateId;
        InteriorAnalysisSubmitRequest submitRequest = new InteriorAnalysisSubmitRequest(this);
        submitRequest.estimateId = estimateId;
        EstimatePresenter responseListener = new EstimatePresenter(this, photoFile);
        submitRequest.analysisReq = analysisReq;
        submitRequest.imageFile = photoFile;
        submitRequest.request(1, responseListener);
    }

    /**
     * Attaches click listeners 0, 1 and 2 to the back button, title and main button, then the two
     * vertical lists; an exception part way through is printed and leaves the remaining views
     * unwired.
     */
    public final void setupViews(){
        try {
            binding.statusBar.backButton.setOnClickListener(new ConsultClickListener(this, 0));
            binding.titleText.setOnClickListener(new ConsultClickListener(this, 1));
            // Body and empty texts are set again from their own layout text through
            // DeviceIdProvider.toStyledText, so the styling applies to whatever text the layout
            // defines.
            binding.bodyText.setText(DeviceIdProvider.toStyledText(binding.bodyText.getText().toString()));
            binding.emptyText.setText(DeviceIdProvider.toStyledText(binding.emptyText.getText().toString()));

            binding.button.setOnClickListener(new ConsultClickListener(this, 2));

            {
                RefreshListener listener = new RefreshListener(11, this);
                // glideManager must already be set, which holds because onCreate creates it before
                // calling setupViews; the NoticeAdapter for binding.list gets this activity and a
                // RefreshListener.
                NoticeAdapter adapter   = new NoticeAdapter(0);

                adapter.context = this;
                adapter.listener = listener;
                fileAdapter     = adapter;
                fileAdapter.requestManager = glideManager;

                List<JSFile> list = new ArrayList<JSFile>();
                // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal,
                // not reversed, order.
                LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);

                binding.list.setLayoutManager(manager);
                binding.list.setAdapter(fileAdapter);
            }

            {
                ScrollListener      listener    = new ScrollListener(7, this);
                FileListAdapter     adapter     = new FileListAdapter();

                // The FileListAdapter in secondList shows delete buttons and reports through a
                // ScrollListener; both adapters share the same glideManager.
                adapter.showDeleteButton    = true;
                adapter.context             = this;
                adapter.listener            = listener;
                analysisAdapter             = adapter;
                analysisAdapter.requestManager= glideManager;

                LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);

                binding.secondList.setLayoutManager(manager);
                binding.secondList.setAdapter(analysisAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds rightLayout with one inflated row per file; a null or empty list leaves rightLayout
     * untouched, so rows from an earlier call stay, and leftLayout is hidden in both branches.
     */
    public final void populateFiles(List<JSFile> files){
        try {
            if (files != null && files.size() != 0) {
                binding.leftLayout.setVisibility(View.GONE);
                binding.rightLayout.removeAllViews();

                int count = 0;
                for (JSFile file : files) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View row = inflater.inflate(R.layout.layout_estimate_files, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Every row but the last gets a 10dp bottom margin: with three files, rows 0
                    // and 1 get 10dp and row 2 gets 0, so no gap trails the list.
                    params.setMargins(NONE, NONE, NONE, count == files.size() - 1 ? NONE : DisplayUtil.DPToPixel(context, 10));
                    row.setLayoutParams(params);

                    FontUtil.applyFont(FontConfig.DEFAULT, row);

                    ImageView icon = row.findViewById(R.id.icon);
                    // Image files get their thumbnail from a runnable posted to the icon view's
                    // message queue, so it runs after the current pass; other types get a fixed
                    // icon chosen by extension.
                    if (DeviceIdProvider.isImageFile(file.getDownload_url())) {
                        icon.post(new MultiTaskRunnable(this, file, icon, 4));
                    } else {
                        RoundedDrawable drawable;
                        String extension = DeviceIdProvider.getFileExtension(file.getDownload_url());

                              // Matching ignores case, so report.PDF and report.pdf get the same
                              // icon; each chosen icon is turned into a bitmap and wrapped in a
                              // RoundedDrawable.
                              if (extension.equalsIgnoreCase("doc") ||
                                  extension.equalsIgnoreCase("docx")) {
                            drawable = new RoundedDrawable(context.getResources(), AttrResolver.toBitmap(context.getResources().getDrawable(R.drawable.icon_doc_large)));
                        } else if (extension.equalsIgnoreCase("xls") ||
                                   extension.equalsIgnoreCase("xlsx")) {
                            drawable = new RoundedDrawable(context.getResources(), AttrResolver.toBitmap(context.getResources().getDrawable(R.drawable.icon_xls_large)));
                        } else if (extension.equalsIgnoreCase("ppt") ||
                                   extension.equalsIgnoreCase("pptx")) {
                            drawable = new RoundedDrawable(context.getResources(), AttrResolver.toBitmap(context.getResources().getDrawable(R.drawable.icon_ppt_large)));
                        } else if (extension.equalsIgnoreCase("hwp")) {
                            drawable = new RoundedDrawable(context.getResources(), AttrResolver.toBitmap(context.getResources().getDrawable(R.drawable.icon_hwp_large)));
                        } else if (extension.equalsIgnoreCase("pdf")) {
                            drawable = new RoundedDrawable(context.getResources(), AttrResolver.toBitmap(context.getResources().getDrawable(R.drawable.icon_pdf_large)));
                        } else if (extension.equalsIgnoreCase("tif") ||
                                   extension.equalsIgnoreCase("tiff")) {
                            drawable = new RoundedDrawable(context.getResources(), AttrResolver.toBitmap(context.getResources().getDrawable(R.drawable.icon_tiff_large)));
                        } else {
                            // An unlisted extension leaves drawable null, so the row shows no icon.
                            drawable = null;
                        }

                        // The 4dp corner radius is set only on a created drawable; passing null to
                        // setImageDrawable leaves the icon view empty.
                        if (drawable != null) {
                            drawable.setCornerRadius(DisplayUtil.DPToPixel(context, 4));
                        }

                        icon.setImageDrawable(drawable);
                    }

                    TextView name = row.findViewById(R.id.text);
                    name.setText(file.getFile_name_org());

                    LinearLayout root = row.findViewById(R.id.layout);
                    // Each row's handler holds the whole list, and the tag stores the row's
                    // position, so a click carries both the list and the index into it.
                    root.setOnClickListener(new ClickHandler(2, this, files));
                    root.setTag(count);

                    binding.rightLayout.addView(row);
                    count++;
                }
            } else {
                binding.leftLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helper that builds a cancelable ConfirmDialog with close and confirm buttons and the
     * download question, gives it a listener built from the activity, the file and 5, then shows
     * it.
     */
    public static void showFileOptions(EstimateConsultActivity activity, JSFile file){
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.cancelable = true;
        dialog.setNegativeTextRes(R.string.txt_close);

        dialog.positiveText = dialog.context.getString(R.string.txt_confirm);
        dialog.message = activity.context.getString(R.string.txt_want_to_download);
        dialog.listener = new u_2(activity, file, 5);
        dialog.show();
    }

}
