/*
 * Stores the web page's reported static version in the app's key/value store under
 * "web_static_version" when it runs as a coroutine. The instance holds the received message.
 * create copies that message into a fresh instance for each run, invoke starts that instance, and
 * invokeSuspend does the single write. There is no suspension point, so the write finishes in one
 * step.
 */
package app.web;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSCoreWebviewRecv;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine step that keeps the static version the web page reports (CheckVersionAction).
 */
public final class StaticVersionUpdateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JSCoreWebviewRecv $recv;

    public StaticVersionUpdateAction(JSCoreWebviewRecv recv, Continuation continuation) {
        // Arity 2 matches Function2: a CoroutineScope and a Continuation.
        super(2, continuation);
        this.$recv = recv;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StaticVersionUpdateAction(this.$recv, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance through create and runs it, so no state carries over
        // between runs.
        return ((StaticVersionUpdateAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine resumes with a failure, this rethrows it before the value is written.
        ResultKt.throwOnFailure(obj);
        RendaNiaDBAPIHelper.set("web_static_version", this.$recv.getWeb_static_version());
        return Unit.INSTANCE;
    }
}
