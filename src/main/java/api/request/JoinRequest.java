/*
 * Registers a new member with a POST whose body is joinReq as JSON and whose query carries OS
 * type, OS version, device id and model. It sets the gzip and App-Version headers itself instead
 * of calling applyCommonHeaders. A tracker started before sending is stopped in onHttpResponse.
 */
package api.request;

import android.content.Context;

import com.rendania.rendania.http.json.JSJoinReq;

import kr.co.rendania.zd_android_utils.Archive;
import kr.co.rendania.zd_android_utils.Build_;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import app.device.DeviceIdProvider;
import api.ApiRequest;

public final class JoinRequest extends ApiRequest {

    public JSJoinReq joinReq;

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        String deviceId = DeviceIdProvider.getDeviceId(context);

        http.putHeader("Accept-Encoding", "gzip");
        http.putHeader("App-Version", Archive.getVersion(this.context));

        http.putPath(getBaseUrl());
        http.putPath("/acs3/join");
        http.putPath("?os_type=" + (Build_.getType() != null ? Build_.getType().replace(" ", "_") : null));
        http.putPath("&os_version=" + (Build_.getVersion() != null ? Build_.getVersion().replace(" ", "_") : null));
        // A null device id is written as the text null explicitly. The Build_ values have spaces
        // turned into underscores, so "ABC 12" becomes "ABC_12".
        http.putPath("&device_id=" + (deviceId != null ? deviceId : "null"));
        http.putPath("&device_model=" + (Build_.getModel() != null ? Build_.getModel().replace(" ", "_") : null));
        // joinReq must be set before the request runs, since json2String is called on it directly.
        http.putBody(joinReq.json2String());

        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/join", "GET");
        tracker.start();
        return http.post();
    }

    @Override
    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        try
        {
            if ( tracker != null ) {
                // Size is the contents length, or 0 for none; a failure while recording is printed
                // and the base handler still runs.
                long estimatedSize = httpResponse.getContents() == null ? 0L : httpResponse.getContents().length();
                tracker.setResponseSize(estimatedSize);
                tracker.setResponseCode(httpResponse.getCode());
                tracker.stop();
            }
        }
        catch ( Exception e ) { e.printStackTrace(); }

        super.onHttpResponse(httpCode, e_http_error, httpResponse);
    }

    public JoinRequest(Context c) {
        super(c);
    }

}
