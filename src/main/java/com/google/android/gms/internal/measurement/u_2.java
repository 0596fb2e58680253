package com.google.android.gms.internal.measurement;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import app.dialog.DialogListener;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;
import download.DownloadHandler;
import java.io.File;

import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity;

/**
 * Dialog callbacks of the estimate screens chosen by kind; kind 3 is the analysis estimate list's
 * "download, then open" question: yes downloads the file (after the storage permission) and opens
 * it when the download completes; kind 5 is the estimate consult screen's download confirm: yes hands the
 * file to the DownloadManager, and the screen keeps the id and the file, which it opens when the download
 * completes.
 */
public final class u_2 implements DialogListener {
    public final Object activity;
    public final JSFile file;
    public final int kind;

    public u_2(Object activity, JSFile file, int kind) {
        this.activity = activity;
        this.file = file;
        this.kind = kind;
    }

    @Override
    public void onPositive() {
        if (kind == 5) {
            EstimateConsultActivity consult = (EstimateConsultActivity) activity;
            consult.downloadManager = (DownloadManager) consult.getSystemService(Context.DOWNLOAD_SERVICE);
            consult.downloadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getFile_name_org());
            consult.downloadId = new DownloadHandler(consult, kind).download(file);
            return;
        }
        AnalysisEstimateListActivity listActivity = (AnalysisEstimateListActivity) activity;
        listActivity.openAfterDownload = true;
        AnalysisEstimateListActivity.requestFilePermission(listActivity, file);
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onDismissed() {
    }
}
