/*
 * The coroutine body that answers a token-info request. It reads the stored token JSON from
 * SecurePrefs; if the token is absent or empty, it replies "false" with no device info. Otherwise
 * it parses the token into JSRendaniaTokenInfo, serializes it again, encrypts it with
 * DeviceIdProvider.getEncryptAES256 and replies "true" with the device info and the encrypted
 * text.
 */
package app.web;

import com.google.gson.Gson;
import com.rendania.rendania.http.json.JSCoreWebviewRecv;
import com.rendania.rendania.http.json.JSCoreWebviewSend;
import com.rendania.rendania.http.json.JSDeviceInfo;
import com.rendania.rendania.http.json.JSRendaniaTokenInfo;
import com.rendania.rendania.ui.MainWebViewViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.device.DeviceIdProvider;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.prefs.SecurePrefs;
import kotlin.ResultKt;

public final class TokenInfoAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $onComplete;
    public final JSDeviceInfo $deviceInfo;
    public final MainWebViewViewModel $viewModel;
    public final JSCoreWebviewRecv $recv;

    public TokenInfoAction(JSCoreWebviewRecv recv, JSDeviceInfo deviceInfo, MainWebViewViewModel viewModel, Continuation continuation, Function1 onComplete) {
        super(2, continuation);
        this.$deviceInfo = deviceInfo;
        this.$viewModel = viewModel;
        this.$recv = recv;
        this.$onComplete = onComplete;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured values into a new instance bound to the given continuation.
        return new TokenInfoAction(this.$recv, this.$deviceInfo, this.$viewModel, continuation, this.$onComplete);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs its body immediately; the body never suspends.
        TokenInfoAction action = (TokenInfoAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String token = SecurePrefs.getToken();
        JSCoreWebviewSend jSCoreWebviewSend = new JSCoreWebviewSend();
        if (token == null || token.length() == 0) {
            jSCoreWebviewSend.setResult("false");
        } else {
            jSCoreWebviewSend.setResult("true");
            jSCoreWebviewSend.setDevice_info(this.$deviceInfo);
            // Gson throws on malformed JSON, and that exception is not caught here.
            JSRendaniaTokenInfo jSRendaniaTokenInfo = (JSRendaniaTokenInfo) new Gson().fromJson(token, JSRendaniaTokenInfo.class);
            // Starts as "", so token_info is still sent when parsing yields null or encryption
            // fails.
            String str = "";
            if (jSRendaniaTokenInfo != null) {
                try {
                    // The round trip through JSRendaniaTokenInfo keeps only the fields that class
                    // declares. Any encryption exception is dropped, leaving "".
                    str = DeviceIdProvider.getEncryptAES256(new Gson().toJson(jSRendaniaTokenInfo));
                } catch (Exception e) {}
            }
            jSCoreWebviewSend.setToken_info(str);
        }
        MainWebViewViewModel.sendCallback(this.$viewModel, this.$recv.getCallback(), jSCoreWebviewSend, this.$onComplete);
        return Unit.INSTANCE;
    }
}
