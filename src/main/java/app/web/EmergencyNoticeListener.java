package app.web;

import com.rendania.rendania.http.json.JSEmergencyNoticeRes;
import com.rendania.rendania.ui.IntroActivity;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

/**
 * Hands the emergency notice (none when the call failed) to EmergencyNoticeTask on the UI thread:
 * it shows the notice, or goes on with the device check.
 */
public final class EmergencyNoticeListener implements INTERFACE.HttpListener {

    public final IntroActivity activity;

    public EmergencyNoticeListener(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public final void onProgress(int requestId, int progress, int total) {
    }

    @Override
    public final void onResponse(int requestId, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse response) {
        JSEmergencyNoticeRes notice = null;
        if (response.HTTP_OK()) {
            try {
                notice = Gson_.json2Object(response.getContents(), JSEmergencyNoticeRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new EmergencyNoticeTask(this, notice));
    }
}
