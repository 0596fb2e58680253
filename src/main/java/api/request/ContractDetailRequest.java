/*
 * Builds a GET for one contract's detail and times it. onHttpRequest applies the common headers,
 * appends the contract id to the path and starts a tracker before sending. onHttpResponse stops
 * that tracker with the response size and code, then passes the response to the base class.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class ContractDetailRequest extends ApiRequest
{
    public int contractId;

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        applyCommonHeaders(http);

        http.putPath(getBaseUrl());
        http.putPath("/acs3/mypage/contract");
        // contractId must be set before the request runs: id 42 gives a path ending in
        // /acs3/mypage/contract/42, and an unset field sends 0.
        http.putPath("/" + contractId);

        // The metric URL leaves out the id, so every contract reports under one name.
        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/mypage/contract", "GET");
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

    public ContractDetailRequest(Context c) {
        super(c);
    }

}
