/*
 * Handles the service info reply during the intro. A successful reply is parsed into
 * AppConstants.metaResponse, and IntroActivity.initAppData then goes on with start-up. A failed
 * HTTP status shows an error dialog instead and goes no further. All the work is in onResponse:
 * only the dialog goes through runOnUiThread, while initAppData is called on whatever thread
 * delivers the response.
 */
package app.web;

import com.rendania.rendania.http.json.JSMetaRes;
import com.rendania.rendania.ui.IntroActivity;

import app.core.AppConstants;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

/**
 * Keeps the service info (the app's meta data) for the other screens, then signs the device up or
 * authenticates it.
 */
public final class ServiceInfoResponseListener implements INTERFACE.HttpListener {

    public final IntroActivity activity;

    public ServiceInfoResponseListener(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public final void onProgress(int requestId, int progress, int total) {
    }

    @Override
    public final void onResponse(int requestId, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse response) {
        if (!response.HTTP_OK()) {
            // The message is a string resource followed by the status code in brackets, for
            // example "… [500]". Returning here means initAppData is never called.
            String str = activity.getString(2132017978) + " [" + response.getCode() + "]";
            activity.runOnUiThread(new AlertDialogRunnable(activity, str, 0));
            return;
        }
        try {
            // If parsing throws, the assignment does not happen and metaResponse keeps whatever
            // value it had before. Start-up still goes on below.
            AppConstants.metaResponse = Gson_.json2Object(response.getContents(), JSMetaRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntroActivity.initAppData(activity);
    }
}
