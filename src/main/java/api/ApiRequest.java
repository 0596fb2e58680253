package api;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.perf.metrics.HttpMetric;
import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.rendania.zd_android_utils.Archive;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;

/**
 * Base of the app's REST calls: request runs onHttpRequest on a worker thread and hands the reply
 * to the listener through onHttpResponse. The server is the stored admin_url, else the default.
 */
public abstract class ApiRequest {
    protected final Context context;
    protected HttpMetric tracker = null;
    protected int requestMethod = 0;
    private INTERFACE.HttpListener listener = null;

    public ApiRequest(Context context) {
        this.context = context;
    }

    public abstract TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http);

    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        if (listener != null) {
            listener.onResponse(httpCode, e_http_error, httpResponse);
        }
    }

    public void request(final int requestId, INTERFACE.HttpListener listener) {
        this.listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Http_ http = new Http_(context);
                http.setVerifiedHosts(new ArrayList<String>(Arrays.asList(
                        context.getResources().getStringArray(R.array.verified_hosts))));
                TYPEDEF.E_HTTP_ERROR error = onHttpRequest(http);
                onHttpResponse(requestId, error,
                        new HttpResponse(http.getResponseCode(), http.getResponseContent(), http.getResponseHeader()));
            }
        }).start();
    }

    /** The stored admin_url (a host alone means https), or the default server. */
    public String getBaseUrl() {
        String url = RendaNiaDBAPIHelper.get("admin_url", "");
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.default_server);
        }
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The headers every signed-up call carries: the app version and the device's zid. */
    public void applyCommonHeaders(Http_ http) {
        http.putHeader("Accept-Encoding", "gzip");
        http.putHeader("App-Version", Archive.getVersion(context));
        http.putHeader("zid", RendaNiaDBAPIHelper.get("zid", ""));
        http.putHeader("zid_key", RendaNiaDBAPIHelper.get("zid_key", ""));
    }
}
