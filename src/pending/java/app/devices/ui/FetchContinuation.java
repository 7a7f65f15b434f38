/*
 * Continuation that records the resumed result and re-enters AodViewModel.persistTag with itself,
 * returning what that call returns.
 */
package app.devices.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public AodViewModel savedOwner;
    public Object result;
    public int label;
    public final AodViewModel owner;

    public FetchContinuation(AodViewModel owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;

        // The top bit of label marks the call as a resumption for the re-entered function.
        label |= Integer.MIN_VALUE;

        return AodViewModel.persistTag(owner,null,null, this);
    }
}
