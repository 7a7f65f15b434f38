/*
 * Coroutine body that reads the shared light-control state once and finishes the given activity
 * when getAdjusting() reports false. create builds a fresh copy bound to the same activity and
 * state, and invoke runs that copy's body at once. invokeSuspend has no suspension point, so each
 * launch makes at most one read and one finish call; later changes to the state are not watched.
 */
package app.devices.ui;

import androidx.compose.runtime.State;

import app.controller.AutomaticLightControlState;

import com.obvera.taprelay.ui.LightAdjustHudActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FinishWhenInactive extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LightAdjustHudActivity activity;

    public final State state;

    public FinishWhenInactive(
            final LightAdjustHudActivity activity,
            final State state,
            final Continuation completion) {
        super(2, completion);

        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Continuation create(final Object o, final Continuation completion) {
        return new FinishWhenInactive(activity, state, completion);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final FinishWhenInactive lambda = (FinishWhenInactive) create((CoroutineScope) o, (Continuation) o1);
        final Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows if the coroutine was resumed with a failure, before any state is read.
        kotlin.ResultKt.throwOnFailure(result);

        if (!((AutomaticLightControlState) state.getValue()).getAdjusting()) {
            activity.finish();
        }

        return Unit.INSTANCE;
    }
}
