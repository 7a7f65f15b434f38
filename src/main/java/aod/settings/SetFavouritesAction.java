/*
 * Suspend action for a DataStore edit that saves a list of favourites as a single
 * newline-separated string under the favourites key.
 */
package aod.settings;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

import java.util.ArrayList;

public final class SetFavouritesAction extends SuspendLambda implements Function2<Object, Object, Object> {

	public final ArrayList favourites;
	public final AodSettings settings;
	/**
	 * The MutablePreferences passed in by create; the original constructed instance never has it
	 * set.
	 */
	public Object value;

	public SetFavouritesAction(AodSettings settings, ArrayList arrayList, Continuation continuation) {
		super(2, continuation);
		this.settings = settings;
		this.favourites = arrayList;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		ArrayList favourites = this.favourites;
		SetFavouritesAction setFavouritesAction = new SetFavouritesAction(this.settings, favourites, continuation);
		setFavouritesAction.value = obj;
		return setFavouritesAction;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// Runs a fresh copy right away with Unit and returns Unit, since nothing in the body
		// suspends.
		SetFavouritesAction setFavouritesAction = (SetFavouritesAction) create((MutablePreferences) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		setFavouritesAction.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		((MutablePreferences) this.value).set(this.settings.aodFavourites, CollectionsKt.joinToString(this.favourites, "\n", "", "", -1, "...", null));
		return Unit.INSTANCE;
	}
}
