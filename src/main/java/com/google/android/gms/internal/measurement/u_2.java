package com.google.android.gms.internal.measurement;

import app.dialog.DialogListener;

import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity;

/**
 * Dialog callbacks of the estimate screens chosen by kind; kind 3 is the analysis estimate list's
 * "download, then open" question: yes downloads the file (after the storage permission) and opens
 * it when the download completes.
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
