/*
 * Coroutine body that, when launched, calls checkLocationPermissions once on the captured
 * AodViewModel and completes without suspending. create builds a fresh copy bound to the given
 * continuation, and invoke runs that copy, so launches share the view model but not the coroutine
 * object.
 */
package app.geofence.ui;

import kotlin.ResultKt;

import app.devices.ui.AodViewModel;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PlaceSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AodViewModel model;

    public PlaceSyncCoroutine(AodViewModel tagEditorViewModel, Continuation continuation) {
        super(2, continuation);
        this.model = tagEditorViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PlaceSyncCoroutine(this.model, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((PlaceSyncCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown here, so the permission check does not run after one.
        ResultKt.throwOnFailure(result);
        this.model.checkLocationPermissions();
        return Unit.INSTANCE;
    }
}
