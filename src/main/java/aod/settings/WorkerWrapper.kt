package aod.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * One setting of AodSettings as a flow over the app_prefs snapshots. kind is the number AodSettings
 * gives the flow; PrefFlowMapper, which reads the value, numbers the settings its own way.
 */
class WorkerWrapper(
    private val upstream: Flow<Preferences>,
    private val settings: AodSettings,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(PrefFlowMapper(collector, settings, MAPPER_INDEX[kind]))
    }

    private companion object {
        // By kind: logHr, controllerRumble, phoneHaptics, automaticSignatures, remoteAutoDim,
        // onboardingComplete (field hapticStrengthFlow), controllerHaptic, density, scale,
        // favourites, showClock, confirmActions, monochrome, hrStyle, hrColor.
        val MAPPER_INDEX = intArrayOf(5, 8, 9, 10, 11, 7, 6, 12, 13, 14, 0, 1, 2, 3, 4)
    }
}
