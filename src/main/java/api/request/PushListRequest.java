/*
 * Lists push messages page by page with a GET. When the response comes back, its size and status
 * are recorded on the tracker and it is passed to the base class.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class PushListRequest extends ApiRequest {

	public int page;
	public int pageSize;

	@Override
	public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
	{
		applyCommonHeaders(http);

		http.putPath(getBaseUrl());
		http.putPath("/acs3/mypage/push/list");
		// page comes first, then pageSize, so page 1 of 30 gives /acs3/mypage/push/list/1/30.
		http.putPath("/" + page);
		http.putPath("/" + pageSize);

		tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/mypage/push/list", "GET");
		tracker.start();
		return http.get();
	}

	@Override
	public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
		try
		{
			// A metric failure is printed and ignored, so the base handler still runs.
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

	public PushListRequest(Context c) {
		super(c);
	}

}
