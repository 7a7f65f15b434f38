/*
 * Continuation that stores the resumed result and re-enters RelayProvider.sendToRelay with itself,
 * returning whatever that call returns, including the suspension marker.
 */
package app.continuations;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScreenRelayContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final RelayProvider owner;

    public ScreenRelayContinuation(final RelayProvider owner, final ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;

        label |= Integer.MIN_VALUE;

        return owner.sendToRelay(null,null,null, this);
    }
}
