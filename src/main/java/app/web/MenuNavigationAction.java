/*
 * The coroutine body that maps a menu name from the web page to one of five navigation actions and
 * then replies. A null menu is treated as "". An unknown name matches no case, so no action runs,
 * but the "true" reply with device info is still sent through sendCallback.
 */
package app.web;

import com.rendania.rendania.http.json.JSCoreWebviewRecv;
import com.rendania.rendania.http.json.JSCoreWebviewSend;
import com.rendania.rendania.http.json.JSDeviceInfo;
import com.rendania.rendania.ui.MainWebViewViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class MenuNavigationAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JSCoreWebviewRecv $recv;
    public final Function0 $alarmSettingAction;
    public final Function0 $alarmListAction;
    public final Function0 $myEstimateAction;
    public final Function0 $myAnalysisAction;
    public final Function0 $noticeAction;
    public final MainWebViewViewModel $viewModel;
    public final Function1 $onComplete;
    public final JSDeviceInfo $deviceInfo;

    public MenuNavigationAction(JSCoreWebviewRecv recv, Function0 alarmSettingAction, Function0 alarmListAction, Function0 myEstimateAction, Function0 myAnalysisAction, Function0 noticeAction, MainWebViewViewModel viewModel, Function1 onComplete, JSDeviceInfo deviceInfo, Continuation continuation) {
        super(2, continuation);
        this.$recv = recv;
        this.$alarmSettingAction = alarmSettingAction;
        this.$alarmListAction = alarmListAction;
        this.$myEstimateAction = myEstimateAction;
        this.$myAnalysisAction = myAnalysisAction;
        this.$noticeAction = noticeAction;
        this.$viewModel = viewModel;
        this.$onComplete = onComplete;
        this.$deviceInfo = deviceInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The continuation goes last here, matching this constructor's parameter order, which
        // differs from the other actions.
        return new MenuNavigationAction(this.$recv, this.$alarmSettingAction, this.$alarmListAction, this.$myEstimateAction, this.$myAnalysisAction, this.$noticeAction, this.$viewModel, this.$onComplete, this.$deviceInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs its body immediately; the body never suspends.
        MenuNavigationAction action = (MenuNavigationAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String menu = this.$recv.getMenu();
        if (menu == null) {
            // Switching on a null String throws NullPointerException. Replacing null with "" lets
            // it fall through to no case instead.
            menu = "";
        }
        // Matching is exact and case-sensitive; for example, "Notice" matches nothing.
        switch (menu) {
            case "my_analysis":
                // Each action runs synchronously inside this body, before the reply is sent.
                this.$myAnalysisAction.invoke();
                break;
            case "notice":
                this.$noticeAction.invoke();
                break;
            case "alarm_list":
                this.$alarmListAction.invoke();
                break;
            case "alarm_setting":
                this.$alarmSettingAction.invoke();
                break;
            case "my_estimate":
                this.$myEstimateAction.invoke();
                break;
        }
        // The reply does not depend on whether any menu matched.
        String callback = this.$recv.getCallback();
        JSCoreWebviewSend jSCoreWebviewSend = new JSCoreWebviewSend();
        jSCoreWebviewSend.setResult("true");
        jSCoreWebviewSend.setDevice_info(this.$deviceInfo);
        MainWebViewViewModel.sendCallback(this.$viewModel, callback, jSCoreWebviewSend, this.$onComplete);
        return Unit.INSTANCE;
    }
}
