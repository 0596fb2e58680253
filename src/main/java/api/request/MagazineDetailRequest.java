/*
 * Fetches one magazine article's detail by GET, appending magazineId to the detail path. A timing
 * metric is started before sending and stopped with size and status when the response arrives,
 * before the base class takes over.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class MagazineDetailRequest extends ApiRequest
{
    public int magazineId;

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        applyCommonHeaders(http);

        http.putPath(getBaseUrl());
        http.putPath("/acs3/magazine/detail");
        // With magazineId 12 the path ends in /acs3/magazine/detail/12; an unset id sends 0.
        http.putPath("/" + magazineId);

        // The id is left out of the metric URL, so all articles share one metric.
        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/magazine/detail", "GET");
        tracker.start();
        return http.get();
    }

    @Override
    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse)
    {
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

    public MagazineDetailRequest(Context c) {
        super(c);
    }

}
