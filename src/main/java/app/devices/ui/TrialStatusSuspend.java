/*
 * Combines five upstream values into one HomeUiState. invoke copies its arguments into the fields
 * of a new instance and runs invokeSuspend on it straight away; invokeSuspend never suspends and
 * returns the state directly. Trial status comes from the license and the clock, while connection
 * flags and counts are copied from the ConnectionsState.
 */
package app.devices.ui;

public final class TrialStatusSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function6<Object, Object, Object, Object, Object, Object, Object> {
    public boolean enabled;
    public app.devices.ui.ConnectionsState settings;
    public java.util.List items;
    public boolean showBanner;
    public app.licensing.License license;

    public TrialStatusSuspend(kotlin.coroutines.Continuation $completion) {
        super(6, $completion);
    }

    @Override()
    public final java.lang.Object invoke(java.lang.Object enabledValue, java.lang.Object itemsValue, java.lang.Object settingsValue, java.lang.Object showBannerValue, java.lang.Object licenseValue, java.lang.Object completion) {
        // Each call gets its own new instance, so these fields belong to this one evaluation only.
        // The Boolean unboxing casts need non-null enabledValue and showBannerValue.
        app.devices.ui.TrialStatusSuspend lambda = new app.devices.ui.TrialStatusSuspend(((kotlin.coroutines.Continuation)completion));
        lambda.enabled = ((boolean) ((Boolean)enabledValue));
        lambda.items = ((java.util.List)itemsValue);
        lambda.settings = ((app.devices.ui.ConnectionsState)settingsValue);
        lambda.showBanner = ((boolean) ((Boolean)showBannerValue));
        lambda.license = ((app.licensing.License)licenseValue);
        return lambda.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override()
    public final java.lang.Object invokeSuspend(java.lang.Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if result holds a failure, before any state is built.
        kotlin.ResultKt.throwOnFailure(result);
        boolean nightModeEnabled = this.enabled;
        java.util.List sortedItems = this.items;
        app.devices.ui.ConnectionsState settings = this.settings;
        boolean showBannerVisibleState = this.showBanner;
        app.licensing.License license = this.license;
        // The type check is an exact, case-sensitive match on "trial". An expiresAt of 0 counts as
        // an active trial with no end time.
        boolean hasTrial = license != null && license.type.equals("trial") && (license.expiresAt == 0 || license.expiresAt > java.lang.System.currentTimeMillis());
        int trialDaysLeft = 0;
        if (hasTrial && license != null) {
            // The clock is read a second time here, so msLeft can be zero or negative even when
            // hasTrial is true: for example when expiresAt is 0, or when expiry passes between the
            // two reads. In both cases trialDaysLeft stays 0.
            long msLeft = license.expiresAt - java.lang.System.currentTimeMillis();
            // Example: 1.5 days left is 129600000 ms, and (129600000 + 86399999) / 86400000 gives
            // 2.
            if (msLeft > 0) {
                // Remaining time rounded up to whole days
                trialDaysLeft = ((int)((msLeft + 86399999) / 86400000));
            }
        }
        // settings must be non-null, because its fields are read directly. The first argument is
        // always false here.
        return new app.devices.ui.HomeUiState(false, nightModeEnabled, settings.goveeConnected, settings.goveeDeviceCount, settings.tuyaConnected, settings.tuyaDeviceCount, settings.tuyaSceneCount, settings.nortanoConnected, settings.nortanoDeviceCount, settings.haConnected, settings.haEntityCount, showBannerVisibleState, hasTrial, trialDaysLeft, sortedItems);
    }
}
