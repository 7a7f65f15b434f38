package aod.settings;

import android.content.Context;

import java.util.ArrayList;

import app.compose.util.ComposeUtils;
import app.work.PrefKeys;
import continuation.ContinuationImpl;
import intrinsics.CoroutineSingletons;
import c3.Unit;
import preferences.PrefKey;

/**
 * Holds the preference keys and the per-setting flows over the one app preferences store.
 */
public final class AodSettings {

	public final Context context;

	/* ===================== Top-level toggles ===================== */

	public final PrefKey onboardingComplete;
	public final PrefKey controllerRumble;
	public final PrefKey phoneHaptics;
	public final PrefKey automaticHapticSignatures;
	public final PrefKey remoteAutoDim;

	/* ===================== AOD settings ===================== */

	public final PrefKey aodDensity;
	public final PrefKey aodScale;
	public final PrefKey aodFavourites;
	public final PrefKey aodShowClock;
	public final PrefKey aodConfirmActions;
	public final PrefKey aodMonochrome;

	/* ===================== HR settings ===================== */

	public final PrefKey aodHrStyle;
	public final PrefKey aodHrColor;
	public final PrefKey aodLogHr;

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

	public final PrefKey controllerHapticStrength;
	public final PrefKey controllerHapticLength;
	public final PrefKey controllerHapticStyle;
	public final PrefKey controllerHapticOnSuccess;
	public final PrefKey controllerHapticOnFailure;
	public final PrefKey controllerHapticAdjustCues;

	public final WorkerWrapper controllerHapticFlow;

	public AodSettings(Context ctx) {
		context = ctx;
		// Key strings name the stored entries; changing one leaves values saved under the old name
		// unread.
		onboardingComplete = new PrefKey("onboarding_complete");
		controllerRumble = new PrefKey("controller_rumble");
		phoneHaptics = new PrefKey("phone_haptics");
		automaticHapticSignatures = new PrefKey("automatic_haptic_signatures");
		remoteAutoDim = new PrefKey("remote_auto_dim");
		aodDensity = PrefKeys.key("aod_density");
		aodScale = PrefKeys.key("aod_scale");
		aodFavourites = PrefKeys.key("aod_favourites");
		aodShowClock = new PrefKey("aod_show_clock");
		aodConfirmActions = new PrefKey("aod_confirm_actions");
		aodMonochrome = new PrefKey("aod_monochrome");
		aodHrStyle = PrefKeys.key("aod_hr_style");
		aodHrColor = PrefKeys.key("aod_hr_color");
		aodLogHr = new PrefKey("aod_log_hr");
		// Post-adjustment keys are created but not kept.
		PrefKeys.key("post_adjustment_stick");
		PrefKeys.key("post_adjustment_duration_ms");
		PrefKeys.key("post_adjustment_dead_zone");
		AppDataStore.getAppPrefs(ctx).data();
		// Each flow takes its own integer from 0 to 14, not in field order; keep each field with
		// its number when moving lines.
		densityFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 7);
		scaleFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 8);
		favouritesFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 9);
		showClockFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 10);
		confirmActionsFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 11);
		monochromeFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 12);
		hrStyleFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 13);
		hrColorFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 14);
		logHrFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 0);
		controllerRumbleFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 1);
		phoneHapticsFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 2);
		automaticSignaturesFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 3);
		remoteAutoDimFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 4);
		hapticStrengthFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 5);
		controllerHapticStrength = PrefKeys.key("controller_haptic_strength");
		controllerHapticLength = PrefKeys.key("controller_haptic_length");
		controllerHapticStyle = PrefKeys.key("controller_haptic_style");
		controllerHapticOnSuccess = new PrefKey("controller_haptic_on_success");
		controllerHapticOnFailure = new PrefKey("controller_haptic_on_failure");
		controllerHapticAdjustCues = new PrefKey("controller_haptic_adjust_cues");
		// Built last, so every key field is assigned by the time this flow receives this.
		controllerHapticFlow = new WorkerWrapper(AppDataStore.getAppPrefs(ctx).data(), this, 6);
	}

	/* ===================== Actions ===================== */

	public final Object saveFavourites(ArrayList arrayList, ContinuationImpl continuation) {
		// The list is stored as one newline-joined string under aod_favourites.
		Object result = ComposeUtils.edit(AppDataStore.getAppPrefs(context),
				new SetFavouritesAction(this, arrayList, null), continuation);
		// The suspended marker is passed through so the caller suspends too; otherwise the call
		// completes with Unit.
		if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
		return Unit.INSTANCE;
	}
}
