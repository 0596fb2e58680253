package app.contract.ui;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;

import java.io.File;

import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;
import logging.AppLog;

/**
 * Handles the answer to an upload or a delete of the estimate's files: the estimate as it now is,
 * whose files replace the list shown; the uploaded copy of the file is removed either way.
 */
public final class EstimatePresenter implements INTERFACE.HttpListener {
    public final EstimateConsultActivity activity;
    public final File photoFile;

    public EstimatePresenter(EstimateConsultActivity activity, File photoFile) {
        this.activity = activity;
        this.photoFile = photoFile;
    }

    @Override
    public final void onProgress(int i, int i2, int i3) {
    }

    @Override
    public final void onResponse(int requestId, TYPEDEF.E_HTTP_ERROR errorCode, HttpResponse response) {
        AppLog.info("[RESPONSE]doAnalysisFile: " + response.getContents());
        if (response.HTTP_OK()) {
            try {
                JSMyInteriorDetailRes detail = Gson_.json2Object(response.getContents(), JSMyInteriorDetailRes.class);
                activity.runOnUiThread(new EstimateUpdateRunnable(this, detail));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.show(activity.getString(R.string.estimate_history_request_fail) + " [" + response.getCode() + "]");
        }
        if (photoFile != null) {
            photoFile.delete();
        }
        activity.hideLoading();
    }
}
