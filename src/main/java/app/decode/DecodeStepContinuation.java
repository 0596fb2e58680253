/*
 * Resumable frame for MessageRange.decode: invokeSuspend stores the resumed value, sets the
 * label's top bit, and calls decode again with this frame.
 */
package app.decode;

import app.context2.Continuation;

public final class DecodeStepContinuation extends frames.ResumableFrame {
	public Object result;
	public int label;
	public final MessageRange outer;

	public DecodeStepContinuation(MessageRange outer, Continuation continuation) {
		super(continuation);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= 0x80000000;
		return this.outer.decode(null, this);
	}
}
