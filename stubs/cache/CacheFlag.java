// Stand-in for the Kakao SDK's user API client (the Kakao SDK isn't served), known in the code by
// this short name: requestUser hands the callback the signed-in Kakao account that a test or the
// start chooses (user), or the error it is told to fail with (error); logout signs that account out
// (its user and the login's token, kakaouser.KakaoSdk.token).
package cache;

import com.kakao.sdk.user.model.User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CacheFlag {
    private static final CacheFlag instance = new CacheFlag();

    public static volatile User user = null;
    public static volatile Throwable error = null;

    public static CacheFlag getInstance() {
        return instance;
    }

    public void requestUser(Function2<? super User, ? super Throwable, ?> callback) {
        Throwable failure = error;
        if (failure == null && user == null) {
            failure = new IllegalStateException("no Kakao account is signed in");
        }
        callback.invoke(failure == null ? user : null, failure);
    }

    public void logout(Function1<? super Throwable, ?> callback) {
        Throwable failure = error;
        if (failure == null) {
            user = null;
            kakaouser.KakaoSdk.token = null;
        }
        callback.invoke(failure);
    }
}
