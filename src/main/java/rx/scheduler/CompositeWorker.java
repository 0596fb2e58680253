/*
 * A Scheduler that wraps a delegate scheduler and sends every worker it creates through a
 * composition supplied as action2. The constructor passes a relay of per-worker streams to
 * action2, subscribes to the Pair it returns, and keeps that subscription so isUnsubscribed and
 * unsubscribe act on it. Each createWorker call takes a worker from the delegate, wraps it, and
 * pushes a mapped stream for that worker into the relay.
 */
package rx.scheduler;

import app.dispatch6.DispatchTarget;
import callbacks.HookFunction;
import dispatch.EventRelay;
import functions.Action2;
import functions.Callback;
import hooks.Hooks;
import observers.SerializedSubject;
import operators.Collector;
import operators.CollectorState;
import operators.Defaults;
import reactive.Observable;
import reactive.OnSubscribe;
import reactive.Pair;
import reactive.Scheduler;
import reactive.Subscriber;
import reactive.Tag;
import reactive.Worker;
import state.SubscriptionState;
import subscriptions.MultiSubscription;
import utils.Errors;

public final class CompositeWorker extends Scheduler implements Tag {

    public static final UnsubscribedFlag UNSUBSCRIBED = new UnsubscribedFlag(0);

    public final Scheduler delegate;
    public final SerializedSubject subject;
    public final MultiSubscription subscription;

    public CompositeWorker(Action2 action2, Scheduler scheduler) {
        this.delegate = scheduler;
        EventRelay relay = EventRelay.create();
        this.subject = new SerializedSubject(relay);
        // action2 gets the relay composed with Defaults.INSTANCE and must return a Pair; its
        // onSubscribe is then called with a subscriber backed by multiSubscription.
        Pair pair = (Pair) action2.invoke(relay.compose(Defaults.INSTANCE));
        MultiSubscription multiSubscription = new MultiSubscription(0);
        Subscriber subscriber = new Subscriber(multiSubscription);
        try {
            Callback onSubscribe = pair.onSubscribe;
            // A registered onSubscribeHook may replace the onSubscribe before it is called.
            HookFunction hook = Hooks.onSubscribeHook;
            (hook != null ? (OnSubscribe) hook.apply(pair, onSubscribe) : onSubscribe).call(subscriber);
        } catch (NullPointerException e) {
            // A NullPointerException from subscribing passes out unchanged, without hooks or
            // reporting.
            throw e;
        } catch (Throwable e) {
            Throwable error = e;
            // Fatal errors are rethrown here. Others pass through the error hook if one is set,
            // are reported to Hooks.handleError and are then rethrown as the cause of a
            // NullPointerException.
            Errors.throwIfFatal(error);
            HookFunction errorHook = Hooks.errorHook;
            if (errorHook != null) {
                error = (Throwable) errorHook.invoke(error);
            }
            Hooks.handleError(error);
            // only an unchecked exception can be passed out of here
            NullPointerException wrapped = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            wrapped.initCause(error);
            throw wrapped;
        }
        // Set only after subscribing succeeds, since any failure above leaves the constructor by a
        // throw.
        this.subscription = multiSubscription;
    }

    @Override
    public Worker createWorker() {
        Worker createWorker = this.delegate.createWorker();
        CollectorState state = new CollectorState();
        Collector collector = new Collector(state);
        SerializedSubject serializedSubject = new SerializedSubject(collector);
        Observable map = collector.map(new DispatchTarget(24, createWorker));
        WorkerWrapper workerWrapper = new WorkerWrapper(createWorker, serializedSubject);
        // Publishing into the relay delivers the per-worker stream to the subscription set up in
        // the constructor.
        this.subject.onNext(map);
        return workerWrapper;
    }

    @Override
    public boolean isUnsubscribed() {
        return ((SubscriptionState) this.subscription.state).isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        this.subscription.unsubscribe();
    }
}
