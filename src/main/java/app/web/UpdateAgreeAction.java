/*
 * The coroutine body that sets the view model's agreeState to the captured agreement flag.
 */
package app.web;

import com.rendania.rendania.ui.MainWebViewViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class UpdateAgreeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $agreed;
    public final MainWebViewViewModel $viewModel;

    public UpdateAgreeAction(MainWebViewViewModel viewModel, boolean z, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = viewModel;
        this.$agreed = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the view model and the flag into a new instance bound to the given continuation.
        return new UpdateAgreeAction(this.$viewModel, this.$agreed, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs its body immediately; the body finishes in one step.
        UpdateAgreeAction action = (UpdateAgreeAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.$viewModel.agreeState.setValue(this.$agreed);
        return Unit.INSTANCE;
    }
}
