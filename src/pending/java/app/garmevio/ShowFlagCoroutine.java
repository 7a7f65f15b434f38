package app.garmevio;

import J.MutableState;

import c3.Unit;

import i3.CoroutineSingletons;

import j3.SuspendLambda;

import q3.Function2;

import app.compose.util.ComposeUtils;

import kotlinx.coroutines.CoroutineScope;

import h3.Continuation;

/**
 * Sets the visible flag to true once it is launched. It has no suspension point, so it finishes in
 * its first step.
 */
public final class ShowFlagCoroutine extends SuspendLambda implements Function2 {
    public final MutableState visibleState;

    public ShowFlagCoroutine(MutableState mutableState, Continuation continuation) {
        this.visibleState = mutableState;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets its own instance, and all of them share the same state holder.
        return new ShowFlagCoroutine(this.visibleState, continuation);
    }

    @Override // q3.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((ShowFlagCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ComposeUtils.rethrowIfFailed(result);
        // The flag starts false in GarmeVioContent, so it turns true only after this effect
        // has run.
        this.visibleState.setValue(Boolean.TRUE);
        return Unit.a;
    }
}
