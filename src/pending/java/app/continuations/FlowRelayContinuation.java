/*
 * Continuation that resumes RelayClient.request with itself. It passes the suspension marker
 * through unchanged and wraps any other result in c3.l_2.
 */
package app.continuations;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowRelayContinuation extends ContinuationImpl {

        public Object result;
        public int label;
        public final RelayClient owner;

        public FlowRelayContinuation(RelayClient owner, ContinuationImpl completion) {
            super(completion);

            this.owner = owner;
        }

        @Override
        public final Object invokeSuspend(final Object result) {
            this.result = result;

            // Setting the top bit of label tells the re-entered function that this is a
            // resumption, so it reuses this object rather than wrapping it again.
            label |= Integer.MIN_VALUE;

            final Object requestResult = owner.request(null, this);

            if(requestResult == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return requestResult;
            }
            return new c3.l_2(requestResult);
        }
}
