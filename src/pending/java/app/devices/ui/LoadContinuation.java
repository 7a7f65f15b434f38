/*
 * Continuation that records the resumed result and re-enters AodViewModel.removeTagFromList with
 * itself; savedOwner and key are not written in this class.
 */
package app.devices.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public AodViewModel savedOwner;
    public String key;
    public Object result;

    public int label;

    public final AodViewModel owner;

    public LoadContinuation(AodViewModel owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;

        // The top bit of label flags the call as a resumption.
        label |= Integer.MIN_VALUE;

        return AodViewModel.removeTagFromList(owner,null, this);
    }
}
