/*
 * Fetches the emergency notice with a GET that carries the fixed query values osType=android and
 * serviceType=3. A timing metric runs from send to response, and then the base class handles the
 * result.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class EmergencyNoticeRequest extends ApiRequest {


	@Override
	public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
	{
		applyCommonHeaders(http);

		http.putPath(getBaseUrl());
		http.putPath("/acs3/v5/notice/emergency");
		http.putPath("?osType=android");
		// No field feeds the query, so every instance sends the same URL.
		http.putPath("&serviceType=3");

		tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/v5/notice/emergency", "GET");
		tracker.start();
		return http.get();
	}

	@Override
	public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse)
	{
		try
		{
			if ( tracker != null ) {
				// The size is the length of the contents, or 0 when there are none.
				long estimatedSize = httpResponse.getContents() == null ? 0L : httpResponse.getContents().length();
				tracker.setResponseSize(estimatedSize);
				tracker.setResponseCode(httpResponse.getCode());
				tracker.stop();
			}
		}
		catch ( Exception e ) { e.printStackTrace(); }

		super.onHttpResponse(httpCode, e_http_error, httpResponse);
	}

	public EmergencyNoticeRequest(Context c) {
		super(c);
	}

}
