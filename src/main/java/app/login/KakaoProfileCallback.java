/*
 * Receives the Kakao user lookup started after login and forwards its profile data to the holder's
 * adapter as an SNS login with type code 3. Nothing happens when no user arrives.
 */
package app.login;

import app.web.MultiCallbackAdapter;

import android.util.Log;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.model.User;

import kotlin.jvm.functions.Function2;

public final class KakaoProfileCallback implements Function2<Object, Object, Object> {
    public final KakaoCallback parent;
    public final OAuthToken token;

    public KakaoProfileCallback(KakaoCallback parent, OAuthToken token2) {
        this.parent = parent;
        this.token = token2;
    }

    @Override
    public final Object invoke(Object result, Object error) {
        User user = (User) result;
        Throwable throwable = (Throwable) error;
        // The SNS login below still runs when reading the profile fails, with the values read
        // before the failure and null for the rest.
        if (user != null) {
            String accessToken = null;
            String id = null;
            String profileUrl = null;
            String name = null;
            String nickname = null;
            String email = null;
            // Any failure while reading the profile is printed, leaving the remaining profile fields null.
            try {
                accessToken = this.token.a();
                id = String.valueOf(user.a());
                profileUrl = user.b().b().b();
                name = user.b().b().a();
                nickname = user.b().b().a();
                email = user.b().a();
                Log.e("m", "profile: " + profileUrl + "\n id: " + id + "\n name: " + name + "\n nickname: " + nickname + "\n email: " + email);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((MultiCallbackAdapter) this.parent.holder.adapter).startSnsLogin(3, accessToken, id, nickname, profileUrl, email);
        }
        return null;
    }
}
