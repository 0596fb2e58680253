/*
 * Resumable frame for MessageRange.fetch: invokeSuspend stores the resumed value in input, sets
 * the label's top bit, and calls fetch again with this frame.
 */
package app.decode;

import app.ui.sort.LazyStream;

import app.context2.Continuation;

public final class FetchStepContinuation extends frames.ResumableFrame {
	public MessageRange owner;
	public LazyStream source;
	public Object value;
	public Object input;
	public int label;
	public final MessageRange outer;

	public FetchStepContinuation(MessageRange outer, Continuation continuation) {
		super(continuation);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.input = obj;
		this.label |= 0x80000000;
		return this.outer.fetch(this);
	}
}
