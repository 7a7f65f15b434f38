/*
 * Suspend action for a DataStore edit that clamps a scale factor and stores it as text under the
 * scale key.
 */
package aod.settings;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

public final class SetScaleAction extends SuspendLambda implements Function2<Object, Object, Object> {

	public final float scale;
	public final AodSettings settings;
	/**
	 * Set on the copy returned by create; the directly constructed instance never has preferences.
	 */
	public Object value;

	public SetScaleAction(AodSettings settings, float f, Continuation continuation) {
		super(2, continuation);
		this.settings = settings;
		this.scale = f;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		SetScaleAction setScaleAction = new SetScaleAction(this.settings, this.scale, continuation);
		setScaleAction.value = obj;
		return setScaleAction;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// A fresh copy bound to the preferences runs immediately with Unit. Because the body never
		// suspends, Unit is returned right away.
		SetScaleAction setScaleAction = (SetScaleAction) create((MutablePreferences) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		setScaleAction.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		MutablePreferences mutablePreferences = (MutablePreferences) this.value;
		// Clamps to the range 0.75 to 1.35 before writing. For example, 2.0 is stored as "1.35",
		// 0.5 as "0.75", and 1.0 as "1.0", which is String.valueOf's float form.
		mutablePreferences.set(this.settings.aodScale, String.valueOf(RangesKt.coerceIn(this.scale, 0.75f, 1.35f)));
		return Unit.INSTANCE;
	}
}
