/*
 * Resumption state for the factory's save function: on resume it stores the result, marks the
 * label and calls save again with this continuation, so save continues from its saved label.
 */
package app.ui;

import suspension.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final TagRepositoryAdapterFactory this$0;

    public SuspendContinuation(TagRepositoryAdapterFactory owner, ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks this call as a resumption of the suspended function
        this.label |= 0x80000000;
        return this.this$0.save(null, null, null, null, this);
    }
}
