/*
 * Loads a page of notice articles with a GET whose path carries the page number and the page size.
 * The call is timed from send to response, and then the base class processes the result.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class NoticeListRequest extends ApiRequest {

	public int		page;
	public int		pageSize;

	@Override
	public TYPEDEF.E_HTTP_ERROR onHttpRequest(final Http_ http)
	{
		applyCommonHeaders(http);

		http.putPath(getBaseUrl());
		http.putPath("/acs3/article/list/notice");
		// The order matters: page goes before pageSize, so page 2 of 20 items gives
		// /acs3/article/list/notice/2/20. Both values are 0 if unset.
		http.putPath("/" + page);
		http.putPath("/" + pageSize);

		// Neither paging value is part of the metric URL, so all pages report under one name.
		tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/article/list/notice", "GET");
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

    public NoticeListRequest(Context c) {
        super(c);
    }

}
