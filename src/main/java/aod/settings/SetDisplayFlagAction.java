/*
 * Suspend action for a DataStore edit that stores its boolean under the confirm-actions key.
 */
package aod.settings;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

public final class SetDisplayFlagAction extends SuspendLambda implements Function2<Object, Object, Object> {

	public final boolean enabled;
	public final AodSettings settings;
	/**
	 * The MutablePreferences being edited. It is filled in only on the copy that create returns,
	 * never on the constructor's instance.
	 */
	public Object value;

	public SetDisplayFlagAction(AodSettings settings, boolean enabled, Continuation continuation) {
		super(2, continuation);
		this.settings = settings;
		this.enabled = enabled;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		SetDisplayFlagAction setBooleanFlagAction = new SetDisplayFlagAction(this.settings, this.enabled, continuation);
		setBooleanFlagAction.value = obj;
		return setBooleanFlagAction;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// Each call works on a new copy bound to the given preferences, runs it immediately with
		// Unit, and returns Unit, because the body has no suspension point.
		SetDisplayFlagAction setBooleanFlagAction = (SetDisplayFlagAction) create((MutablePreferences) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		setBooleanFlagAction.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// Throws the wrapped exception if the resume value is a failure; otherwise it continues to
		// the write.
		ResultKt.throwOnFailure(obj);
		((MutablePreferences) this.value).set(this.settings.aodConfirmActions, this.enabled);
		return Unit.INSTANCE;
	}
}
