/*
 * Suspendable block that finishes the captured activity. invoke builds a fresh instance bound to
 * the given completion and runs its body at once; the body rethrows any failure carried in the
 * result before calling finish. The body has no suspension point, so invoke always returns Unit.
 */
package app.ui;

import android.app.Activity;
import app.compose.util.ComposeUtils;
import c3.Unit;
import coroutine.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import suspension.SuspendLambda;

public final class FinishActivityCoroutine extends SuspendLambda implements Function2 {
    public final Activity activity;

    public FinishActivityCoroutine(Activity arg1, Continuation arg2) {
        super(2, arg2);
        this.activity = arg1;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope value is ignored; only the activity and the new completion carry over.
        return new FinishActivityCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FinishActivityCoroutine coroutine = (FinishActivityCoroutine)this.create(((CoroutineScope)scope), ((Continuation)completion));
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ComposeUtils.rethrowIfFailed(result);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
