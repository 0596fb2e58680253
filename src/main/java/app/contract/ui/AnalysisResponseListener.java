/*
 * Handles the HTTP reply that loads the estimate detail for an EstimateConsultActivity. A
 * successful body is parsed into the activity's detail field, and one UI-thread runnable is then
 * chosen: ShowAlertRunnable when the reply carries an alert message, otherwise
 * EstimateInfoRunnable, which fills the screen. A failed reply shows a toast with its status code.
 * On every handled path the loading indicator is hidden and the activity's performance trace, if
 * any, is stopped.
 */
package app.contract.ui;

import com.google.firebase.perf.metrics.Trace;
import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;

import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

import logging.AppLog;

public final class AnalysisResponseListener implements INTERFACE.HttpListener {

    public final EstimateConsultActivity activity;
    /**
     * Only written to the log; it does not change how the reply is handled.
     */
    public final int requestCode;

    public AnalysisResponseListener(EstimateConsultActivity estimateConsultActivity, int requestCode) {
        this.activity = estimateConsultActivity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onProgress(int i, int i2, int i3) {
    }

    @Override
    public final void onResponse(int requestId, TYPEDEF.E_HTTP_ERROR errorCode, HttpResponse response) {
        AppLog.info("[REQUEST]doAnalysisGet:" + requestCode);
        AppLog.info("[RESPONSE]doAnalysisGet: " + response.getContents());

        if (response.HTTP_OK()) {
            try {
                // The parsed object replaces activity.detail before either runnable is queued, and
                // both runnables read it from there; if parsing throws, the field keeps its
                // previous value and nothing is queued.
                activity.detail = Gson_.json2Object(response.getContents(), JSMyInteriorDetailRes.class);

                if (activity.detail.getAlert() != null && activity.detail.getAlert().getAlert_msg() != null) {
                    activity.runOnUiThread(new ShowAlertRunnable(this));
                } else {
                    activity.runOnUiThread(new EstimateInfoRunnable(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Example: a reply with code 500 shows the request-failed text followed by " [500]".
            Toast.show(activity.getString(R.string.estimate_history_request_fail) + " [" + response.getCode() + "]");
        }

        // Runs after both branches, so a caught parse error or a failed reply still clears the
        // loading state.
        activity.hideLoading();
        Trace trace = activity.trace;
        if (trace != null) {
            trace.stop();
        }
    }
}
