package app.geofence.ui;

import app.compose.util.ComposeUtils;

import app.devices.ui.TagEditorViewModel;

import c3.Unit;

import h3.Continuation;

import i3.CoroutineSingletons;

import j3.SuspendLambda;

import q3.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body with no suspension point: it runs the permission check once and completes in its
 * first step.
 */
public final class PlaceSyncCoroutine extends SuspendLambda implements Function2 {
    public final TagEditorViewModel model;

    public PlaceSyncCoroutine(TagEditorViewModel tagEditorViewModel, Continuation continuation) {
        this.model = tagEditorViewModel;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only the model is carried over and the value argument is ignored, so every run checks
        // the same model.
        return new PlaceSyncCoroutine(this.model, continuation);
    }

    @Override // q3.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((PlaceSyncCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ComposeUtils.rethrowIfFailed(result);
        this.model.checkLocationPermissions();
        return Unit.a;
    }
}
