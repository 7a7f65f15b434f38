/*
 * Defines the app's preference keys for the always-on display, heart-rate display, controller
 * haptics and top-level toggles, and builds the read flows and the favourites write that use them.
 * The constructor creates each key from its stored string name, then wraps the app data store's
 * data flow fifteen times. Each wrapper gets this object and its own integer from 0 to 14, so it
 * can reach the keys through the shared instance. Writes go through PreferencesKt.edit with small
 * suspend actions, each of which sets one key on the mutable preferences.
 */
package aod.settings;

import android.content.Context;

import java.util.ArrayList;

import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import androidx.datastore.preferences.core.Preferences;

public final class AodSettings {

	/**
	 * Kept so saveFavourites can reach the same data store the flows were built from.
	 */
	public final Context context;

	/* ===================== Top-level toggles ===================== */

	public final Preferences.Key<Boolean> onboardingComplete;
	public final Preferences.Key<Boolean> controllerRumble;
	public final Preferences.Key<Boolean> phoneHaptics;
	public final Preferences.Key<Boolean> automaticHapticSignatures;
	public final Preferences.Key<Boolean> remoteAutoDim;

	/* ===================== AOD settings ===================== */

	public final Preferences.Key<String> aodDensity;
	/**
	 * Holds the scale as text; SetScaleAction writes it already clamped to the 0.75 to 1.35 range.
	 */
	public final Preferences.Key<String> aodScale;
	/**
	 * Holds the whole favourites list as one newline-joined string, written by saveFavourites
	 * through SetFavouritesAction.
	 */
	public final Preferences.Key<String> aodFavourites;
	public final Preferences.Key<Boolean> aodShowClock;
	public final Preferences.Key<Boolean> aodConfirmActions;
	public final Preferences.Key<Boolean> aodMonochrome;

	/* ===================== HR settings ===================== */

	public final Preferences.Key<String> aodHrStyle;
	public final Preferences.Key<String> aodHrColor;
	public final Preferences.Key<Boolean> aodLogHr;

	/* ===================== Flows ===================== */

	public final WorkerWrapper densityFlow;
	public final WorkerWrapper scaleFlow;
	public final WorkerWrapper favouritesFlow;
	public final WorkerWrapper showClockFlow;
	public final WorkerWrapper confirmActionsFlow;
	public final WorkerWrapper monochromeFlow;
	public final WorkerWrapper hrStyleFlow;
	public final WorkerWrapper hrColorFlow;
	public final WorkerWrapper logHrFlow;
	public final WorkerWrapper controllerRumbleFlow;
	public final WorkerWrapper phoneHapticsFlow;
	public final WorkerWrapper automaticSignaturesFlow;
	public final WorkerWrapper remoteAutoDimFlow;
	public final WorkerWrapper hapticStrengthFlow;

	/* ===================== Haptics settings ===================== */

	public final Preferences.Key<String> controllerHapticStrength;
	public final Preferences.Key<String> controllerHapticLength;
	public final Preferences.Key<String> controllerHapticStyle;
	public final Preferences.Key<Boolean> controllerHapticOnSuccess;
	public final Preferences.Key<Boolean> controllerHapticOnFailure;
	public final Preferences.Key<Boolean> controllerHapticAdjustCues;

	public final WorkerWrapper controllerHapticFlow;

	/**
	 * The key name strings are the stored identifiers, so renaming one here leaves values saved
	 * under the old name unread.
	 */
	public AodSettings(Context ctx) {
		context = ctx;
		onboardingComplete = PreferencesKeys.booleanKey("onboarding_complete");
		controllerRumble = PreferencesKeys.booleanKey("controller_rumble");
		phoneHaptics = PreferencesKeys.booleanKey("phone_haptics");
		automaticHapticSignatures = PreferencesKeys.booleanKey("automatic_haptic_signatures");
		remoteAutoDim = PreferencesKeys.booleanKey("remote_auto_dim");
		aodDensity = PreferencesKeys.stringKey("aod_density");
		aodScale = PreferencesKeys.stringKey("aod_scale");
		aodFavourites = PreferencesKeys.stringKey("aod_favourites");
		aodShowClock = PreferencesKeys.booleanKey("aod_show_clock");
		aodConfirmActions = PreferencesKeys.booleanKey("aod_confirm_actions");
		aodMonochrome = PreferencesKeys.booleanKey("aod_monochrome");
		aodHrStyle = PreferencesKeys.stringKey("aod_hr_style");
		aodHrColor = PreferencesKeys.stringKey("aod_hr_color");
		aodLogHr = PreferencesKeys.booleanKey("aod_log_hr");
		// Post-adjustment keys are created but not kept.
		PreferencesKeys.stringKey("post_adjustment_stick");
		PreferencesKeys.stringKey("post_adjustment_duration_ms");
		PreferencesKeys.stringKey("post_adjustment_dead_zone");
		AppDataStore.getAppPrefs(ctx).getData();
		// Each wrapper makes its own getAppPrefs(ctx) call and gets its own integer. Across the
		// fifteen wrappers the integers 0 to 14 each appear once, assigned out of order, so a new
		// wrapper needs an unused value.
		densityFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 7);
		scaleFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 8);
		favouritesFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 9);
		showClockFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 10);
		confirmActionsFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 11);
		monochromeFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 12);
		hrStyleFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 13);
		hrColorFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 14);
		logHrFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 0);
		controllerRumbleFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 1);
		phoneHapticsFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 2);
		automaticSignaturesFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 3);
		remoteAutoDimFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 4);
		hapticStrengthFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 5);
		controllerHapticStrength = PreferencesKeys.stringKey("controller_haptic_strength");
		controllerHapticLength = PreferencesKeys.stringKey("controller_haptic_length");
		controllerHapticStyle = PreferencesKeys.stringKey("controller_haptic_style");
		controllerHapticOnSuccess = PreferencesKeys.booleanKey("controller_haptic_on_success");
		controllerHapticOnFailure = PreferencesKeys.booleanKey("controller_haptic_on_failure");
		controllerHapticAdjustCues = PreferencesKeys.booleanKey("controller_haptic_adjust_cues");
		// This wrapper is built after the six haptics keys are assigned, while the other fourteen
		// are built before those keys exist. Keep that order if a wrapper reads those keys when it
		// is constructed.
		controllerHapticFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).getData(), this, 6);
	}

	/* ===================== Actions ===================== */

	public final Object saveFavourites(ArrayList arrayList, Continuation continuation) {
		// edit hands the action the store's mutable preferences and commits what it sets. The
		// continuation lets this call suspend until the write finishes.
		Object result = PreferencesKt.edit(AppDataStore.getAppPrefs(context),
				new SetFavouritesAction(this, arrayList, null), continuation);
		// If edit suspends, the marker is passed up unchanged so the caller's coroutine is resumed
		// later. Otherwise the write has already completed and Unit is returned. An exception
		// thrown by edit reaches the caller.
		if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
		return Unit.INSTANCE;
	}
}
