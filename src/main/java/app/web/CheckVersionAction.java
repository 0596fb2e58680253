/*
 * The coroutine body that answers a version check from the web page. A missing or empty callback
 * gives a result of "false". Otherwise, if the request carries a static web version, it launches
 * StaticVersionUpdateAction in the view model's scope, then answers "true" with the device info.
 * Either way the reply goes out through MainWebViewViewModel.sendCallback along with onComplete.
 */
package app.web;

import androidx.lifecycle.ViewModelKt;

import com.rendania.rendania.http.json.JSCoreWebviewRecv;
import com.rendania.rendania.http.json.JSCoreWebviewSend;
import com.rendania.rendania.http.json.JSDeviceInfo;
import com.rendania.rendania.ui.MainWebViewViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class CheckVersionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $onComplete;
    public final JSCoreWebviewRecv $recv;
    public final JSDeviceInfo $deviceInfo;
    public final MainWebViewViewModel $viewModel;

    public CheckVersionAction(JSCoreWebviewRecv recv, JSDeviceInfo deviceInfo, MainWebViewViewModel viewModel, Continuation continuation, Function1 onComplete) {
        super(2, continuation);
        this.$recv = recv;
        this.$viewModel = viewModel;
        this.$onComplete = onComplete;
        this.$deviceInfo = deviceInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured values into a new instance bound to the given continuation, so each
        // run starts from fresh state.
        return new CheckVersionAction(this.$recv, this.$deviceInfo, this.$viewModel, continuation, this.$onComplete);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs its body immediately. The body never suspends, so Unit
        // is returned directly.
        CheckVersionAction action = (CheckVersionAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows at once if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        JSCoreWebviewSend jSCoreWebviewSend;
        if (this.$recv.getCallback() == null || this.$recv.getCallback().length() == 0) {
            jSCoreWebviewSend = new JSCoreWebviewSend();
            jSCoreWebviewSend.setResult("false");
        } else {
            MainWebViewViewModel viewModel = this.$viewModel;
            if (this.$recv.getWeb_static_version() != null && this.$recv.getWeb_static_version().length() != 0) {
                // The update is launched and not awaited, so the reply below is sent without
                // waiting for it to finish.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StaticVersionUpdateAction(this.$recv, null));
            }
            jSCoreWebviewSend = new JSCoreWebviewSend();
            jSCoreWebviewSend.setDevice_info(this.$deviceInfo);
            jSCoreWebviewSend.setResult("true");
        }
        // On the "false" path the callback passed here is the same null or empty value that chose
        // that path.
        MainWebViewViewModel.sendCallback(this.$viewModel, this.$recv.getCallback(), jSCoreWebviewSend, this.$onComplete);
        return Unit.INSTANCE;
    }
}
