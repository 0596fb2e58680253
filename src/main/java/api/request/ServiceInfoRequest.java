/*
 * Fetches service information with a GET to /acs3/serviceinfo. It sets its own gzip, App-Version
 * and App-Market headers rather than calling applyCommonHeaders. A tracker spans the call from
 * send to response, and then the base class handles the response.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zd_android_utils.Archive;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class ServiceInfoRequest extends ApiRequest
{

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        http.putHeader("Accept-Encoding", "gzip");
        // App-Version is read from the context through Archive.getVersion on every request.
        http.putHeader("App-Version", Archive.getVersion(this.context));
        http.putHeader("App-Market", "google");

        http.putPath(getBaseUrl());
        http.putPath("/acs3/serviceinfo");

        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/serviceinfo", "GET");
        tracker.start();
        return http.get();
    }

    @Override
    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        try
        {
            if ( tracker != null ) {
                // Size is the contents length, or 0 when there are none; recording errors are
                // printed and do not block the base handler.
                long estimatedSize = httpResponse.getContents() == null ? 0L : httpResponse.getContents().length();
                tracker.setResponseSize(estimatedSize);
                tracker.setResponseCode(httpResponse.getCode());
                tracker.stop();
            }
        }
        catch ( Exception e ) { e.printStackTrace(); }

        super.onHttpResponse(httpCode, e_http_error, httpResponse);
    }

    public ServiceInfoRequest(Context c) {
        super(c);
    }

}
