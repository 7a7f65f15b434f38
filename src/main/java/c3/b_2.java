/*
 * A continuation with an empty coroutine context; when resumed, it clears g and keeps the raw
 * result object in h for later reading.
 */
package c3;

import kotlin.jvm.functions.Function3;

public final class b_2 implements kotlin.coroutines.Continuation {
    public Function3 e;
    public kotlin.Unit f;
    public kotlin.coroutines.Continuation g;
    public Object h;

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        g = null;
        this.h = result;
    }
}
