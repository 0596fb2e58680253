/*
 * Sends a share action as a POST with no body, identified by two ids in the path. It is timed with
 * a tracker that is stopped when the response arrives.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class ShareRequest extends ApiRequest {

	public int parentId;
	public int childId;

	@Override
	public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http) {
		applyCommonHeaders(http);

		http.putPath(getBaseUrl());
		http.putPath("/acs3/share");
		// parentId comes before childId, so 4 and 9 give /acs3/share/4/9; unset ids are sent as 0.
		http.putPath("/" + parentId);
		http.putPath("/" + childId);

		tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/share", "POST");
		tracker.start();
		return http.post();
	}

	@Override
	public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
		try
		{
			if ( tracker != null ) {
				// Size is the length of the contents, or 0 if none.
				long estimatedSize = httpResponse.getContents() == null ? 0L : httpResponse.getContents().length();
				tracker.setResponseSize(estimatedSize);
				tracker.setResponseCode(httpResponse.getCode());
				tracker.stop();
			}
		}
		catch ( Exception e ) { e.printStackTrace(); }

		super.onHttpResponse(httpCode, e_http_error, httpResponse);
	}

	public ShareRequest(Context c) {
		super(c);
	}

}
