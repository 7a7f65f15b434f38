/*
 * Suspend action for a DataStore edit that stores the given ControllerInfo's name() string under
 * the density key.
 */
package aod.settings;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

public final class SetLayoutAction extends SuspendLambda implements Function2<Object, Object, Object> {

	public final ControllerInfo density;
	public final AodSettings settings;
	/**
	 * The preferences to edit. Only the copy made by create has this set; the constructed instance
	 * does not.
	 */
	public Object value;

	public SetLayoutAction(AodSettings settings, ControllerInfo scheme, Continuation continuation) {
		super(2, continuation);
		this.settings = settings;
		this.density = scheme;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		SetLayoutAction setScrollSchemeAction = new SetLayoutAction(this.settings, this.density, continuation);
		setScrollSchemeAction.value = obj;
		return setScrollSchemeAction;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// Creates a copy tied to the preferences and runs it straight away with Unit. The body
		// does not suspend, so Unit is returned directly.
		SetLayoutAction setScrollSchemeAction = (SetLayoutAction) create((MutablePreferences) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		setScrollSchemeAction.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		((MutablePreferences) this.value).set(this.settings.aodDensity, this.density.name());
		return Unit.INSTANCE;
	}
}
