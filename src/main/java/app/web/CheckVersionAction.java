package app.web;

import androidx.lifecycle.ViewModelKt;

import com.rendania.rendania.http.json.JSCoreWebviewRecv;
import com.rendania.rendania.http.json.JSCoreWebviewSend;
import com.rendania.rendania.http.json.JSDeviceInfo;
import com.rendania.rendania.ui.MainWebViewViewModel;

import continuations.Continuation;
import core.Unit;
import coroutines.CoroutineBuilders;
import coroutines.CoroutineScope;
import functions.ActionCallback;
import functions.AppWidgetClickListener;
import lambdas.SuspendBlock;
import results.KotlinResults;

/**
 * Coroutine step for a version-check request from the web page.
 */
public final class CheckVersionAction extends SuspendBlock implements AppWidgetClickListener {
    public final ActionCallback $onComplete;
    public final JSCoreWebviewRecv $recv;
    public final JSDeviceInfo $deviceInfo;
    public final MainWebViewViewModel $viewModel;

    public CheckVersionAction(JSCoreWebviewRecv recv, JSDeviceInfo deviceInfo, MainWebViewViewModel viewModel, Continuation continuation, ActionCallback onComplete) {
        super(2, continuation);
        this.$recv = recv;
        this.$viewModel = viewModel;
        this.$onComplete = onComplete;
        this.$deviceInfo = deviceInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CheckVersionAction(this.$recv, this.$deviceInfo, this.$viewModel, continuation, this.$onComplete);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CheckVersionAction action = (CheckVersionAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        KotlinResults.throwOnFailure(obj);
        JSCoreWebviewSend jSCoreWebviewSend;
        // With no callback name the reply is "false" and no update is started.
        if (this.$recv.getCallback() == null || this.$recv.getCallback().length() == 0) {
            jSCoreWebviewSend = new JSCoreWebviewSend();
            jSCoreWebviewSend.setResult("false");
        } else {
            MainWebViewViewModel viewModel = this.$viewModel;
            if (this.$recv.getWeb_static_version() != null && this.$recv.getWeb_static_version().length() != 0) {
                // Starts the static-version update in the view model scope, so it outlives this
                // step and does not delay the reply.
                CoroutineBuilders.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new StaticVersionUpdateAction(this.$recv, null), 3);
            }
            jSCoreWebviewSend = new JSCoreWebviewSend();
            jSCoreWebviewSend.setDevice_info(this.$deviceInfo);
            jSCoreWebviewSend.setResult("true");
        }
        // Sends the reply even when the callback is null or empty.
        MainWebViewViewModel.sendCallback(this.$viewModel, this.$recv.getCallback(), jSCoreWebviewSend, this.$onComplete);
        return Unit.INSTANCE;
    }
}
