/*
 * Suspend action for a DataStore edit that stores the given LayoutMode's name() string under the
 * heart-rate style key.
 */
package aod.settings;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

public final class SetFontStyleAction extends SuspendLambda implements Function2<Object, Object, Object> {

	public final LayoutMode hrStyle;
	public final AodSettings settings;
	/**
	 * The preferences being edited. Only the copy produced by create gets this, not the instance
	 * built by the constructor.
	 */
	public Object value;

	public SetFontStyleAction(AodSettings settings, LayoutMode mode, Continuation continuation) {
		super(2, continuation);
		this.settings = settings;
		this.hrStyle = mode;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		SetFontStyleAction setFontStyleAction = new SetFontStyleAction(this.settings, this.hrStyle, continuation);
		setFontStyleAction.value = obj;
		return setFontStyleAction;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// A new copy is bound to the preferences and run at once with Unit. Its body cannot
		// suspend, so Unit is returned directly.
		SetFontStyleAction setFontStyleAction = (SetFontStyleAction) create((MutablePreferences) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		setFontStyleAction.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		((MutablePreferences) this.value).set(this.settings.aodHrStyle, this.hrStyle.name());
		return Unit.INSTANCE;
	}
}
