package app.web;

import com.rendania.rendania.ui.MainWebViewViewModel;

import continuations.Continuation;
import core.Unit;
import coroutines.CoroutineScope;
import functions.AppWidgetClickListener;
import lambdas.SuspendBlock;
import results.KotlinResults;

/**
 * Coroutine step that pushes the agree flag into the view model's state.
 */
public final class UpdateAgreeAction extends SuspendBlock implements AppWidgetClickListener {
    public final boolean $agreed;
    public final MainWebViewViewModel $viewModel;

    public UpdateAgreeAction(MainWebViewViewModel viewModel, boolean z, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = viewModel;
        this.$agreed = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the flag so every run applies the same value.
        return new UpdateAgreeAction(this.$viewModel, this.$agreed, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateAgreeAction action = (UpdateAgreeAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        KotlinResults.throwOnFailure(obj);
        // Only updates state; no callback is sent to the page.
        this.$viewModel.agreeState.update(this.$agreed);
        return Unit.INSTANCE;
    }
}
