/*
 * Immutable snapshot of the home screen: loading and onboarding flags, per-provider connection
 * flags and counts, Pro and trial status, and the tag list.
 */
package app.devices.ui

import selriRen.TagEntity

data class HomeUiState(
    val loading: Boolean,
    val onboardingComplete: Boolean,
    val goveeConnected: Boolean,
    val goveeDeviceCount: Int,
    val tuyaConnected: Boolean,
    val tuyaDeviceCount: Int,
    val tuyaSceneCount: Int,
    val nortanoConnected: Boolean,
    val nortanoDeviceCount: Int,
    val haConnected: Boolean,
    val haEntityCount: Int,
    val isPro: Boolean,
    val isTrialActive: Boolean,
    val trialDaysRemaining: Int,
    val tags: List<TagEntity>,
)
