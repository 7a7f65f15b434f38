/*
 * Resumption state for BandBridge.disconnect: on resume it stores the result, sets the resumption
 * mark on the label and re-enters disconnect with this continuation, returning whatever disconnect
 * returns.
 */
package app.ui;

import coroutine.Continuation;
import suspension.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public Object L$0;
    public ServiceRequest L$1;
    public Object result;
    public int label;

    public SecondStepContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks this call as a resumption of the suspended function
        this.label |= 0x80000000;
        BandBridge instance = BandBridge.INSTANCE;
        return BandBridge.disconnect(null, this);
    }
}
