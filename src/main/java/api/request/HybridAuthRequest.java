/*
 * Sends a GET to the hybrid authentication endpoint with OS type, OS version, device id and model
 * in the query, along with the common headers and an App-Market header. A tracker is started
 * before sending and closed in onHttpResponse before the base class runs.
 */
package api.request;

import android.content.Context;
import android.text.TextUtils;

import kr.co.rendania.zd_android_utils.Build_;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import app.device.DeviceIdProvider;
import api.ApiRequest;

public final class HybridAuthRequest extends ApiRequest {

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        // The device id is fetched from the context before any header is set and goes into
        // device_id unchanged.
        String deviceId = DeviceIdProvider.getDeviceId(context);

        applyCommonHeaders(http);
        http.putHeader("App-Market", "google");

        String bearerToken = null;
        if ( !TextUtils.isEmpty(bearerToken) )
            http.putHeader("authorization", "bearer " + bearerToken);

        http.putPath(getBaseUrl());
        http.putPath("/acs3/authentication/hybrid");
        // Each Build_ value has its spaces replaced by underscores, so "ABC 12" is sent as
        // "ABC_12"; a null type or version becomes the text null.
        http.putPath("?os_type=" + (Build_.getType() != null ? Build_.getType().replace(" ", "_") : null));
        http.putPath("&os_version=" + (Build_.getVersion() != null ? Build_.getVersion().replace(" ", "_") : null));
        http.putPath("&device_id=" + deviceId);
        http.putPath("&device_model=" + (Build_.getModel() != null ? Build_.getModel().replace(" ", "_") : bearerToken));

        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/authentication/hybrid", "GET");
        tracker.start();
        return http.get();
    }

    @Override
    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        try
        {
            // Failures while recording the metric are printed and swallowed, so
            // super.onHttpResponse is still called.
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

    public HybridAuthRequest(Context c) {
        super(c);
    }

}
