package app.web;

import com.rendania.rendania.http.json.JSCoreWebviewRecv;
import com.rendania.rendania.http.json.JSCoreWebviewSend;
import com.rendania.rendania.http.json.JSDeviceInfo;
import com.rendania.rendania.ui.MainWebViewViewModel;

import continuations.Continuation;
import core.Unit;
import coroutines.CoroutineScope;
import functions.Action;
import functions.ActionCallback;
import functions.AppWidgetClickListener;
import lambdas.SuspendBlock;
import results.KotlinResults;

/**
 * Coroutine step that opens one native screen chosen by the menu name in the request.
 */
public final class MenuNavigationAction extends SuspendBlock implements AppWidgetClickListener {
    public final JSCoreWebviewRecv $recv;
    public final Action $alarmSettingAction;
    public final Action $alarmListAction;
    public final Action $myEstimateAction;
    public final Action $myAnalysisAction;
    public final Action $noticeAction;
    public final MainWebViewViewModel $viewModel;
    public final ActionCallback $onComplete;
    public final JSDeviceInfo $deviceInfo;

    public MenuNavigationAction(JSCoreWebviewRecv recv, Action alarmSettingAction, Action alarmListAction, Action myEstimateAction, Action myAnalysisAction, Action noticeAction, MainWebViewViewModel viewModel, ActionCallback onComplete, JSDeviceInfo deviceInfo, Continuation continuation) {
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
        return new MenuNavigationAction(this.$recv, this.$alarmSettingAction, this.$alarmListAction, this.$myEstimateAction, this.$myAnalysisAction, this.$noticeAction, this.$viewModel, this.$onComplete, this.$deviceInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MenuNavigationAction action = (MenuNavigationAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        KotlinResults.throwOnFailure(obj);
        String menu = this.$recv.getMenu();
        // Null is treated as empty, which matches no case, since a switch on a null String would
        // throw.
        if (menu == null) {
            menu = "";
        }
        // Unknown names open nothing, yet the page still gets "true".
        switch (menu) {
            case "my_analysis":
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
        // The callback fires after the chosen action, whatever the menu name was.
        String callback = this.$recv.getCallback();
        JSCoreWebviewSend jSCoreWebviewSend = new JSCoreWebviewSend();
        jSCoreWebviewSend.setResult("true");
        jSCoreWebviewSend.setDevice_info(this.$deviceInfo);
        MainWebViewViewModel.sendCallback(this.$viewModel, callback, jSCoreWebviewSend, this.$onComplete);
        return Unit.INSTANCE;
    }
}
