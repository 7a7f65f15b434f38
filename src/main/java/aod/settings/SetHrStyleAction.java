/*
 * Suspend action for a DataStore edit that stores the given HrStyle's name() string under the
 * heart-rate colour key.
 */
package aod.settings;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

public final class SetHrStyleAction extends SuspendLambda implements Function2<Object, Object, Object> {

	public final HrStyle hrColor;
	public final AodSettings settings;
	/**
	 * Set only on the copy returned by create. The constructor's own instance never receives
	 * preferences.
	 */
	public Object value;

	public SetHrStyleAction(AodSettings settings, HrStyle mode, Continuation continuation) {
		super(2, continuation);
		this.settings = settings;
		this.hrColor = mode;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		SetHrStyleAction setHrStyleAction = new SetHrStyleAction(this.settings, this.hrColor, continuation);
		setHrStyleAction.value = obj;
		return setHrStyleAction;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// Works on a new copy bound to the preferences, runs it with Unit, and returns Unit,
		// because the write never suspends.
		SetHrStyleAction setHrStyleAction = (SetHrStyleAction) create((MutablePreferences) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		setHrStyleAction.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		((MutablePreferences) this.value).set(this.settings.aodHrColor, this.hrColor.name());
		return Unit.INSTANCE;
	}
}
