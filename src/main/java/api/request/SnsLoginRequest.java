package api.request;

import android.content.Context;

import com.bumptech.glide.b_2;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSSnsLoginReq;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import api.ApiRequest;

/**
 * Form-encoded social login sent to the SNS-login server (the sns_login_url setting), not to
 * getBaseUrl. No performance metric is recorded.
 */
public final class SnsLoginRequest extends ApiRequest
{
    public JSSnsLoginReq snsLoginReq;


    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        http.setReqeustContentType("application/x-www-form-urlencoded");
        http.putHeader("Accept-Encoding", "gzip");

        http.putPath(RendaNiaDBAPIHelper.get("sns_login_url", "https://api.interior-app.example"));
        http.putPath("/api/member/api/v1/snsLogin");

        // When snsLoginReq is null, the POST goes out with no body.
        if ( snsLoginReq != null )
        {
            StringBuilder data = new StringBuilder();
            // The token is URL-encoded before it is appended, so '&' or '=' in it stays within the
            // field; the account type is a number.
            data.append("accessToken=").append(b_2.L(snsLoginReq.getAccessToken()));
            data.append("&accountType=").append(snsLoginReq.getAccountType());
            http.putBody(data.toString());
        }
        this.requestMethod = 1;
        return http.post();
    }

    @Override
    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        // HTTP_OK() is called on the response before the parent sees it. A null response throws
        // here.
        httpResponse.HTTP_OK();
        super.onHttpResponse(httpCode, e_http_error, httpResponse);
    }

    public SnsLoginRequest(Context c) {
        super(c);
    }

}
