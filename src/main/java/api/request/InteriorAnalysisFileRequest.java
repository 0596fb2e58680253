/*
 * GETs one file of an interior analysis, addressed by estimate id and file id, and times the call.
 * The tracker started in onHttpRequest is stopped in onHttpResponse with the size and status
 * before the base class sees the response.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class InteriorAnalysisFileRequest extends ApiRequest {

    public int estimateId;
    public int fileId;

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http) {
        applyCommonHeaders(http);

        http.putPath(getBaseUrl());
        try {
            // With estimateId 7 and fileId 3 this appends
            // /acs3/estimate/myinterior/analysis/7/3/file. If an exception is thrown here it is
            // printed, and the GET is still sent with only the base URL.
            http.putPath("/acs3/estimate/myinterior/analysis/" + this.estimateId + "/" + this.fileId + "/file");
        }
        catch ( Exception e ) { e.printStackTrace(); }

        // This metric URL is the same one InteriorAnalysisDetailRequest uses, so both report under
        // one name.
        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/estimate/myinterior/analysis/", "GET");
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

    public InteriorAnalysisFileRequest(Context c) {
        super(c);
    }

}
