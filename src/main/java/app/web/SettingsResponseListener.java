/*
 * The HTTP listener for the settings request. On HTTP OK it parses the body into JSSettingsRes and
 * posts an AdAgreeDialogRunnable to the UI thread, carrying this listener's push agreement value.
 * Otherwise it toasts the update-failure text with the response code.
 */
package app.web;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSSettingsRes;
import com.rendania.rendania.ui.MainWebviewActivity;

import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

public final class SettingsResponseListener implements INTERFACE.HttpListener {
    public final MainWebviewActivity $activity;
    public final int $push_agree;

    public SettingsResponseListener(MainWebviewActivity mainWebviewActivity, int i) {
        this.$activity = mainWebviewActivity;
        this.$push_agree = i;
    }

    @Override
    public void onProgress(int i, int i2, int i3) {}

    @Override
    public void onResponse(int i, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        if (httpResponse.HTTP_OK()) {
            try {
                JSSettingsRes jSSettingsRes = Gson_.json2Object(httpResponse.getContents(), JSSettingsRes.class);
                this.$activity.runOnUiThread(new AdAgreeDialogRunnable(this, jSSettingsRes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.show(this.$activity.getString(R.string.txt_update_fail) + "[" + httpResponse.getCode() + "]");
        }
        // Runs after both branches, including when parsing failed. It can run before the posted
        // dialog runnable does.
        this.$activity.hideLoading();
    }
}
