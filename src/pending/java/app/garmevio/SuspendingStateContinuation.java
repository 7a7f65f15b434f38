/*
 * Continuation for the suspending GarmeVioViewModel.refreshCapabilities: on resume it records the
 * result and calls that method again with itself as the continuation, so the method can pick up
 * from the saved label.
 */
package app.garmevio;

import j3.ContinuationImpl;

public final class SuspendingStateContinuation extends ContinuationImpl {
    public Object firstArg;
    public final GarmeVioViewModel viewModel;
    public int label;
    public Object result;
    public GarmeVioViewModel modelRef;

    public SuspendingStateContinuation(GarmeVioViewModel garmeVioViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = garmeVioViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        return GarmeVioViewModel.refreshCapabilities(this.viewModel, null, this);
    }
}
