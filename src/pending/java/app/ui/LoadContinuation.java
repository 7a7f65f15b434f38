/*
 * Resumption state for the factory's refresh function: on resume it stores the result, marks the
 * label and re-enters refresh through this continuation, with the factory kept in this$0.
 */
package app.ui;

import di.AppContainer;
import suspension.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public Object L$0;
    public AppContainer L$1;
    public String L$2;
    public Object result;
    public int label;
    public final TagRepositoryAdapterFactory this$0;

    public LoadContinuation(TagRepositoryAdapterFactory owner, ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks this call as a resumption of the suspended function
        this.label |= 0x80000000;
        return this.this$0.refresh(null, null, null, this);
    }
}
