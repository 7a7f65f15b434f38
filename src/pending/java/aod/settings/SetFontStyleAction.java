package aod.settings;

import app.compose.util.ComposeUtils;
import continuation.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import c3.Unit;
import preferences.MutablePreferences;

/**
 * Edit step that writes the LayoutMode name under aodHrStyle; renaming a constant changes the
 * stored text.
 */
public final class SetFontStyleAction extends SuspendLambda implements Function2 {

	public final LayoutMode hrStyle;
	public final AodSettings settings;
	public Object value;

	public SetFontStyleAction(AodSettings settings, LayoutMode mode, Continuation continuation) {
		super(2, continuation);
		this.settings = settings;
		this.hrStyle = mode;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// A fresh copy per edit keeps the mode and binds value to the preferences being edited.
		SetFontStyleAction setFontStyleAction = new SetFontStyleAction(this.settings, this.hrStyle, continuation);
		setFontStyleAction.value = obj;
		return setFontStyleAction;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// The body never suspends, so it runs inline and Unit is always returned.
		SetFontStyleAction setFontStyleAction = (SetFontStyleAction) create((MutablePreferences) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		setFontStyleAction.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ComposeUtils.rethrowIfFailed(obj);
		((MutablePreferences) this.value).set(this.settings.aodHrStyle, this.hrStyle.name());
		return Unit.INSTANCE;
	}
}
