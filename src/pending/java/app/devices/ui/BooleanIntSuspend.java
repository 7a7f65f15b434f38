/*
 * Pairs a boolean with an int inside a coroutine lambda of arity 3. invoke unboxes the two values,
 * copies them into a new instance with the same callback, and runs invokeSuspend on it at once.
 * invokeSuspend never suspends: after passing result to ComposeUtils.rethrowIfFailed, it returns
 * Pair(flag, count). All three callback values take the same path.
 */
package app.devices.ui;

import app.compose.util.ComposeUtils;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class BooleanIntSuspend extends SuspendLambda implements Function3 {
    /**
     * Set only on the instance created inside invoke, never on the receiver itself.
     */
    public boolean flag;
    public int count;
    public final int callback;

    /**
     * arity is passed to SuspendLambda. invoke always uses 3, for flag, count and continuation.
     */
    public BooleanIntSuspend(int arity, Continuation completion, int callback) {
        super(arity, completion);
        this.callback = callback;
    }

    // Override signature:
    //   invoke(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;
    @Override
    public final Object invoke(Object flagObject, Object countObject, Object completionObject) {
        switch (this.callback) {
            case 0: {
                // The casts need a non-null Boolean and a Number. A Long or Double count is
                // narrowed by intValue; for example, 5000000000L becomes 705032704.
                boolean flagValue = (Boolean) flagObject;
                int countValue = ((Number) countObject).intValue();
                Continuation completion = (Continuation) completionObject;
                BooleanIntSuspend lambda = new BooleanIntSuspend(3, completion, 0);
                lambda.flag = flagValue;
                lambda.count = countValue;
                // Returns the Pair itself rather than a suspension marker, because invokeSuspend
                // never suspends.
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                boolean flagValue = (Boolean) flagObject;
                int countValue = ((Number) countObject).intValue();
                Continuation completion = (Continuation) completionObject;
                BooleanIntSuspend lambda = new BooleanIntSuspend(3, completion, 1);
                lambda.flag = flagValue;
                lambda.count = countValue;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                boolean flagValue = (Boolean) flagObject;
                int countValue = ((Number) countObject).intValue();
                Continuation completion = (Continuation) completionObject;
                BooleanIntSuspend lambda = new BooleanIntSuspend(3, completion, 2);
                lambda.flag = flagValue;
                lambda.count = countValue;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.callback) {
            case 0: {
                CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ComposeUtils.rethrowIfFailed(result);
                // The count is boxed as an Integer, so the Pair holds a Boolean and an Integer.
                return new Pair(this.flag, new Integer(this.count));
            }
            case 1: {
                CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ComposeUtils.rethrowIfFailed(result);
                return new Pair(this.flag, new Integer(this.count));
            }
            default: {
                CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ComposeUtils.rethrowIfFailed(result);
                return new Pair(this.flag, new Integer(this.count));
            }
        }
    }
}
