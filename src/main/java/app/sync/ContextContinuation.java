/*
 * Carries state for SyncRepository.syncWithContext: fields for a repository and a Context, the
 * latest result and a label. invokeSuspend stores the result, sets label's sign bit and calls
 * syncWithContext again with null and this object.
 */
package app.sync;

import app.util.SyncRepository;

import android.content.Context;

public final class ContextContinuation extends gd.c_2 {
    public SyncRepository L$0;
    public Context L$1;
    public Object result;
    public int label;
    public final SyncRepository this$0;
    public ContextContinuation(final SyncRepository this$0, final ed.e_2 e) {
        super(e);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SyncRepository.syncWithContext(this.this$0, null, this);
    }
}
