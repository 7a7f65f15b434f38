/*
 * Coroutine body for the LaunchedEffect in GarmeVioContent: when it starts, it sets the remembered
 * visibility flag to true and completes without suspending. create copies the captured state into
 * a fresh instance bound to a new continuation, and invoke runs that copy, so each launch gets its
 * own coroutine object while all copies share the same MutableState.
 */
package app.garmevio;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class ShowFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState visibleState;

    public ShowFlagCoroutine(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.visibleState = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowFlagCoroutine(this.visibleState, continuation);
    }

    @Override // Function2
    public final Object invoke(Object scope, Object completion) {
        return ((ShowFlagCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the coroutine was resumed with a failure, so in that case the
        // flag is left untouched.
        ResultKt.throwOnFailure(result);
        // The flag starts false in GarmeVioContent, so it turns true only after this effect
        // has run.
        this.visibleState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
