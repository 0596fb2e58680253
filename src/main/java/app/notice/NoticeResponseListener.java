/*
 * Receives the response to the notice list request. An OK reply is logged, parsed into
 * JSNoticeListRes and handed to the activity on the UI thread. Any other reply hands over a null
 * list and, unless the code is 204 (no content), shows an error toast with the status code
 * appended. Either way the progress indicator is hidden and the activity's trace, if one is set,
 * is stopped.
 */
package app.notice;

import com.google.firebase.perf.metrics.Trace;
import com.rendania.rendania.http.json.JSNoticeListRes;
import com.rendania.rendania.ui.notice.NoticeActivity;

import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

import logging.AppLog;

public final class NoticeResponseListener implements INTERFACE.HttpListener {
    public final NoticeActivity activity;

    public NoticeResponseListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(int reqId, int curr, int max) {
    }

    @Override
    public final void onResponse(int reqId, TYPEDEF.E_HTTP_ERROR error, HttpResponse resp) {
        if (resp.HTTP_OK()) {
            try {
                AppLog.info("[Notice]RESPONSE " + resp.getContents());
                JSNoticeListRes res = Gson_.json2Object(resp.getContents(), JSNoticeListRes.class);
                this.activity.runOnUiThread(new NoticeListRunnable(this, res));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.activity.runOnUiThread(new NoticeEmptyRunnable(this));
            if (resp.getCode() != 204) {
                Toast.show(this.activity.getString(2132018057) + " [" + resp.getCode() + "]");
            }
        }
        this.activity.hideProgress();
        Trace trace = this.activity.trace;
        if (trace != null) {
            trace.stop();
        }
    }
}
