/*
 * Wraps one value chosen by its constructor and implements several unrelated interfaces by casting
 * that value to whatever each method needs, such as a list of items, a flow source, a client
 * measurement, a report sink or a collection. A holder must be built with the value type its
 * caller's interface expects, because a mismatch shows up only as a ClassCastException when the
 * method runs. The int constructor creates its own backing value instead of taking one.
 */
package app.transport;

import C5.ChannelTasks;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import md.AppWidgetClickListener;

import sd.AppLog;

import s1.FlowSource;

import app.consent.AppMeasurement;
import app.consent.ChannelSource;
import app.consent.ClientMeasurement;
import app.consent.LoadResult;
import app.consent.ReportSink;
import app.consent.ResultSource;

import t2.ListResult;
import t2.ResultBase;
import t2.SingleResult;

import u6.Continuation;

import v1.ListenerWrapper;

import w2.TaggedValue;

import wc.TimedLimiter;

import x4.Task;
import x4.TaskContinuation;

import y1.ViewHelper;

import D2.Item;

public final class DelegatingHolder implements ResultSource, LoadResult, FlowSource, TaggedValue, TaskContinuation {

	public final Object value;

	public DelegatingHolder(final Object value) {
		this.value = value;
	}

	public DelegatingHolder(final ChannelSource source) {
		this.value = Preconditions.checkNotNull(source);
	}

	@Override
	public final List getItems() {
		return (List) this.value;
	}

	@Override
	public final boolean isSingleEntry() {
		List items = (List) this.value;
		// True only for a one-element list whose item is static; an empty list gives false because
		// the size check short-circuits before get.
		return items.size() == 1 && ((Item) items.get(0)).isStatic();
	}

	@Override
	public final Object collect(AppWidgetClickListener appWidgetClickListener, Continuation continuation) {
		return ((FlowSource) this.value).collect(new ListenerWrapper(appWidgetClickListener, null), continuation);
	}

	@Override
	public final void logUnexpected(final String s, final Bundle bundle) {
		// Only a null or empty name is accepted; any other name throws. The bundle is then logged
		// as an automatic _err event, stamped with the time from the owner's clock.
		if (!TextUtils.isEmpty(s)) {
			throw new IllegalStateException("Unexpected call on client side");
		}
		final ClientMeasurement clientMeasurement = (ClientMeasurement) this.value;
		clientMeasurement.logEvent("auto", "_err", bundle, true, true, ((AppMeasurement) clientMeasurement.owner).clock.currentTimeMillis());
	}

	@Override
	public final kotlinx.coroutines.flow.f_2 flow() {
		return ((FlowSource) this.value).flow();
	}

	public DelegatingHolder(final TextView textView) {
		AppLog.checkNotNull(textView, "textView cannot be null");
		this.value = new ViewHelper(textView);
	}

	@Override
	public final ResultBase createResult() {
		final List list = (List) this.value;
		// Reads the first element with no size check, so an empty list throws
		// IndexOutOfBoundsException; a static first item gives a SingleResult, otherwise a
		// ListResult.
		if (((Item) list.get(0)).isStatic()) {
			return new SingleResult(1, list);
		}
		return new ListResult(list);
	}

	@Override
	public final void reportError(final String s, final int n, final Throwable t, final byte[] array, final Map map) {
		((ReportSink)this.value).report(s, n, t, array, map);
	}

	// Kind 5 is backed by a concurrent map, any other kind by a TimedLimiter in minutes.
	public DelegatingHolder(final int kind) {
		switch (kind) {
			case 5:
				this.value = new ConcurrentHashMap<>();
				return;
			default:
				{
					TimeUnit minutes = TimeUnit.MINUTES;
					this.value = new TimedLimiter(minutes);
					return;
				}
		}
	}

	@Override
	public final Object then(final Task task) {
		// Copies the collection into a fresh list so the result does not share the wrapped
		// collection; the task argument is not read.
		final ArrayList list = new ArrayList();
		list.addAll((Collection)this.value);
		return ChannelTasks.fromList(list);
	}
}
