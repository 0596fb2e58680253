/*
 * Registers a push token by POSTing, with no body, to a path that ends in the token itself. The
 * call is timed with a tracker that onHttpResponse stops before the base class handles the result.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class PushRegisterRequest extends ApiRequest {

    public String pushToken;

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http) {
        applyCommonHeaders(http);

        http.putPath(getBaseUrl());
        http.putPath("/acs3/push");
        // If pushToken is null, string concatenation makes the path end in /acs3/push/null.
        http.putPath("/" + pushToken);

        // The metric URL omits the token, so every registration reports under one name.
        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/push", "POST");
        tracker.start();
        return http.post();
    }

    @Override
    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        try
        {
            if ( tracker != null ) {
                // Size is the contents length, or 0 when the contents are null.
                long estimatedSize = httpResponse.getContents() == null ? 0L : httpResponse.getContents().length();
                tracker.setResponseSize(estimatedSize);
                tracker.setResponseCode(httpResponse.getCode());
                tracker.stop();
            }
        }
        catch ( Exception e ) { e.printStackTrace(); }

        super.onHttpResponse(httpCode, e_http_error, httpResponse);
    }

    public PushRegisterRequest(Context c) {
        super(c);
    }

}
