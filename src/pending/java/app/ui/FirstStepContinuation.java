/*
 * Resumption state for BandBridge.connect: on resume it keeps the result, marks the label and
 * calls connect again with this continuation, so the function continues from where it stopped.
 */
package app.ui;

import coroutine.Continuation;
import suspension.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;

    public FirstStepContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks this call as a resumption of the suspended function
        this.label |= 0x80000000;
        BandBridge instance = BandBridge.INSTANCE;
        return BandBridge.connect(null, this);
    }
}
