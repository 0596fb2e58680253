/*
 * Handles two kinds of Kakao SDK results that arrive as an (object, error) pair. Kind 0 treats
 * them as a link-send result and starts an activity on the holder's activity from it. Any other
 * kind treats them as a login token and requests the user profile through a KakaoProfileCallback,
 * which carries this callback along to reach the holder's adapter. A non-null error is logged and
 * the result is ignored, nothing happens when both are null, and invoke returns null in every
 * case.
 */
package app.login;

import app.core.LogoutTask;

import cache.CacheFlag;

import android.app.Activity;
import android.util.Log;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.link.model.LinkResult;

import kotlin.jvm.functions.Function2;

public final class KakaoCallback implements Function2<Object, Object, Object> {
    public final LogoutTask holder;
    /**
     * Chooses the branch in invoke: 0 for a link result, any other value for a login result.
     */
    public final int kind;

    public  KakaoCallback(LogoutTask holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                LinkResult linkResult = (LinkResult) a;
                Throwable throwable = (Throwable) b;
                if (throwable != null) {
                    Log.e("m", "failed send kakao link " + throwable);
                } else if (linkResult != null) {
                    Log.d("m", "success send kakao link " + linkResult.b());
                    ((Activity) this.holder.activity).startActivity(linkResult.b());
                    Log.w("m", "Warning Msg: " + linkResult.c());
                    Log.w("m", "Argument Msg: " + linkResult.a());
                }
                return null;
            default:
                OAuthToken oAuthToken = (OAuthToken) a;
                Throwable th = (Throwable) b;
                try {
                    if (th != null) {
                        Log.e("m", "loginCallback/error " + th.getLocalizedMessage());
                    } else if (oAuthToken != null) {
                        Log.i("m", "loginCallback/success");
                        CacheFlag.getInstance().requestUser(new KakaoProfileCallback(this, oAuthToken));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th2) {
                }
                return null;
        }
    }
}
