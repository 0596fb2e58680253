/*
 * Carries state for SyncRepository.load: a repository field, a LoadCallback field, the last result
 * and a label. invokeSuspend saves the result, sets label's sign bit (so 1 becomes 0x80000001) and
 * calls load again with this object.
 */
package app.sync;

import app.util.SyncRepository;

public final class LoadContinuation extends gd.c_2 {
    public SyncRepository L$0;
    public LoadCallback L$1;
    public Object result;
    public int label;
    public final SyncRepository this$0;
    public LoadContinuation(final SyncRepository this$0, final ed.e_2 e) {
        super(e);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SyncRepository.load(this.this$0, null, this);
    }
}
