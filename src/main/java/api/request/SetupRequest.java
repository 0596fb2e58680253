/*
 * Saves a settings entry with a POST to /acs3/setup/{setupKey} whose body is settingsReq as JSON.
 * A tracker times the call and is stopped in onHttpResponse before the base class runs.
 */
package api.request;

import android.content.Context;

import com.rendania.rendania.http.json.JSSettingsReq;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class SetupRequest extends ApiRequest
{

    /**
     * Both fields start null and must be set first: a null setupKey makes the path end in /null,
     * and a null settingsReq throws when it is serialized.
     */
    public String setupKey = null;
    public JSSettingsReq settingsReq = null;

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        applyCommonHeaders(http);

        http.putPath(getBaseUrl());
        http.putPath("/acs3/setup");
        http.putPath("/"+setupKey);
        // json2String is called outside any try, so a failure here escapes onHttpRequest before
        // the tracker is created.
        http.putBody(settingsReq.json2String());

        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/setup", "POST");
        tracker.start();
        return http.post();
    }

    @Override
    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        try
        {
            if ( tracker != null ) {
                long estimatedSize = httpResponse.getContents() == null ? 0L : httpResponse.getContents().length();
                tracker.setResponseSize(estimatedSize);
                tracker.setResponseCode(httpResponse.getCode());
                tracker.stop();
            }
        }
        catch ( Exception e ) { e.printStackTrace(); }

        super.onHttpResponse(httpCode, e_http_error, httpResponse);
    }

    public SetupRequest(Context c) {
        super(c);
    }

}
