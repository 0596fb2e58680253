/*
 * Handles the join reply on the intro screen: on success it saves zid and zid_key, then starts the
 * device authentication request whose reply goes to AuthResponseListener; any other reply shows an
 * error dialog with the HTTP code.
 */
package app.web;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSJoinRes;
import com.rendania.rendania.ui.IntroActivity;

import api.request.DeviceAuthRequest;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

public final class JoinResponseListener implements INTERFACE.HttpListener {

    public final IntroActivity activity;

    public JoinResponseListener(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override // kr.co.rendania.zdhttp.http.INTERFACE.HttpListener
    public final void onProgress(int requestId, int progress, int total) {
    }

    @Override // kr.co.rendania.zdhttp.http.INTERFACE.HttpListener
    public final void onResponse(int requestId, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse response) {
        IntroActivity introActivity = activity;
        if (response.HTTP_OK()) {
            try {
                JSJoinRes jSJoinRes = Gson_.json2Object(response.getContents(), JSJoinRes.class);
                RendaNiaDBAPIHelper.set("zid", jSJoinRes.getZid());
                RendaNiaDBAPIHelper.set("zid_key", jSJoinRes.getZid_key());
                // Authentication starts only after both ids are saved, with request id 1.
                new DeviceAuthRequest(introActivity).request(1, new AuthResponseListener(introActivity));
            } catch (Exception e) {
                // A parse or request failure is only logged, with no dialog, so the flow stops
                // here.
                e.printStackTrace();
            }
        } else {
            // For example, a 500 reply gives the error string followed by [500].
            String str = introActivity.getString(2132018044) + " [" + response.getCode() + "]";
            introActivity.runOnUiThread(new AlertDialogRunnable(introActivity, str, 0));
        }
    }
}
