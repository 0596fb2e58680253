/*
 * Sends a GET to the authentication endpoint with the device's OS type, OS version, device id and
 * model as query parameters. A tracker is started when the request is built and stopped in
 * onHttpResponse before the response goes to the base class.
 */
package api.request;

import android.content.Context;

import kr.co.rendania.zd_android_utils.Build_;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import app.device.DeviceIdProvider;
import api.ApiRequest;

public final class DeviceAuthRequest extends ApiRequest {

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        String deviceId = DeviceIdProvider.getDeviceId(context);

        applyCommonHeaders(http);
        http.putHeader("App-Market", "google");

        http.putPath(getBaseUrl());
        http.putPath("/acs3/authentication");
        // Spaces in each Build_ value become underscores, so "ABC 12" is sent as "ABC_12"; a null
        // value is concatenated as the literal text null.
        http.putPath("?os_type=" + (Build_.getType() != null ? Build_.getType().replace(" ", "_") : null));
        http.putPath("&os_version=" + (Build_.getVersion() != null ? Build_.getVersion().replace(" ", "_") : null));
        // The device id is appended as returned, without any space replacement, so a null id also
        // appears as the text null.
        http.putPath("&device_id=" + deviceId);
        http.putPath("&device_model=" + (Build_.getModel() != null ? Build_.getModel().replace(" ", "_") : null));

        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/authentication", "GET");
        tracker.start();
        return http.get();
    }

    @Override
    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        try
        {
            if ( tracker != null ) {
                // Response size is the length of the contents, or 0 when they are null; an
                // exception while recording is printed and super.onHttpResponse still runs.
                long estimatedSize = httpResponse.getContents() == null ? 0L : httpResponse.getContents().length();
                tracker.setResponseSize(estimatedSize);
                tracker.setResponseCode(httpResponse.getCode());
                tracker.stop();
            }
        }
        catch ( Exception e ) { e.printStackTrace(); }

        super.onHttpResponse(httpCode, e_http_error, httpResponse);
    }

    public DeviceAuthRequest(Context c) {
        super(c);
    }

}
