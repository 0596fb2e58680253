/*
 * Requests one interior analysis by estimate id with a GET. A performance tracker starts when the
 * request is built and is stopped with the response size and status code before the response goes
 * to the base class.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class InteriorAnalysisDetailRequest extends ApiRequest {

    public int estimateId = 0;

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        applyCommonHeaders(http);

        http.putPath(getBaseUrl());
        // estimateId defaults to 0, so if it is not set first the path ends in /analysis/0; with 7
        // it ends in /acs3/estimate/myinterior/analysis/7.
        http.putPath(
                "/acs3/estimate/myinterior/analysis/" + estimateId
        );

        // The metric name stops at the trailing slash, which groups every estimate id under one
        // URL.
        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/estimate/myinterior/analysis/", "GET");
        tracker.start();
        return http.get();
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

    public InteriorAnalysisDetailRequest(Context c) {
        super(c);
    }

}
