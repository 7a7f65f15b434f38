package aod.settings;

import app.compose.util.ComposeUtils;
import collections.ListUtils;
import continuation.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import c3.Unit;
import preferences.MutablePreferences;

import java.util.ArrayList;

/**
 * Edit step that writes the favourites list, newline-joined, under aodFavourites.
 */
public final class SetFavouritesAction extends SuspendLambda implements Function2 {

	public final ArrayList favourites;
	public final AodSettings settings;
	public Object value;

	public SetFavouritesAction(AodSettings settings, ArrayList arrayList, Continuation continuation) {
		super(2, continuation);
		this.settings = settings;
		this.favourites = arrayList;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		ArrayList favourites = this.favourites;
		// Every copy shares the same list object, so changes to it before the body runs show in
		// the written text.
		SetFavouritesAction setFavouritesAction = new SetFavouritesAction(this.settings, favourites, continuation);
		setFavouritesAction.value = obj;
		return setFavouritesAction;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// The body never suspends, so it runs inline and Unit is always returned.
		SetFavouritesAction setFavouritesAction = (SetFavouritesAction) create((MutablePreferences) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		setFavouritesAction.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// An entry holding a newline cannot be told apart from two entries in the joined text.
		ComposeUtils.rethrowIfFailed(obj);
		((MutablePreferences) this.value).set(this.settings.aodFavourites, ListUtils.joinLines(this.favourites, "\n", null, null, null, 62));
		return Unit.INSTANCE;
	}
}
