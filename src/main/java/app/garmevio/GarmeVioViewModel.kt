/*
 * Drives a tag's quick controls through one state flow, which every method replaces with a copy.
 * loadTag cancels any earlier load and looks up the tag on the IO dispatcher. It seeds brightness,
 * colour and kelvin from the tag's stored values, then either gives scene tags fixed capabilities
 * or probes the targets. runCommand later applies a command to all of the tag's targets and
 * restores the earlier snapshot if one throws, so it does nothing until a tag is loaded.
 */
package app.garmevio

import app.tuya.common.ColourMath
import app.tuya.repo.GoveeRepository
import di.AppContainer
import model.CapabilityMode
import model.ControlCapabilities
import model.LightSnapshot
import app.model.TargetType
import com.obvera.taprelay.domain.model.TagTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import selriRen.TagEntity

class GarmeVioViewModel(
    private val repository: AppContainer,
    private val scope: CoroutineScope,
) {
    /**
     * state and _state both read this same flow; state is the read-only view for observers.
     */
    @JvmField val mutableState = MutableStateFlow(GarmeVioUiState())
    val _state get() = mutableState
    val state: StateFlow<GarmeVioUiState> = mutableState.asStateFlow()
    /**
     * Tracks only the load started by loadTag; coroutines launched by runCommand are not kept
     * here, so cancelAndReset does not stop them.
     */
    private var job: Job? = null
    /** A tag tapped in remote mode or the editor: its quick controls. */
    fun activate(tagId: String) = loadTag(tagId)

    fun loadTag(tagId: String) {
        job?.cancel()
        // A fresh state keeps nothing from the previous tag and leaves loadingCapabilities at its
        // default true until the load settles.
        mutableState.value = GarmeVioUiState(tagId = tagId)
        job = scope.launch {
            // An unknown tag id ends the load with an error and no capabilities.
            val tag = withContext(Dispatchers.IO) {
                repository.dispatcher.findTag(tagId)
            } ?: run {
                mutableState.value = mutableState.value.copy(
                    loadingCapabilities = false,
                    error = "This tag hasn't been set up yet.",
                )
                return@launch
            }
            // A tag with no stored values starts at 60% and 2700 K, the same defaults as
            // GarmeVioUiState.
            val initialBrightness = tag.brightnessPercent ?: 60
            val initialColor = tag.colorRgb
            // With a stored colour, the white temperature is derived from it by
            // ColourMath.toKelvin; with no colour it stays at 2700.
            val initialKelvin = initialColor?.let(ColourMath::toKelvin) ?: 2700
            mutableState.value = mutableState.value.copy(
                tag = tag,
                snapshot = LightSnapshot(tag.brightnessPercent, tag.lastKnownState),
                brightnessPercent = initialBrightness,
                colorRgb = initialColor,
                whiteKelvin = initialKelvin,
            )
            // Scene tags get the fixed scene capabilities without probing any device.
            if (tag.targetType == TargetType.SCENE) {
                mutableState.value = mutableState.value.copy(
                    loadingCapabilities = false,
                    capabilities = ControlCapabilities.scene,
                )
                return@launch
            }
            // Runs inside the same job, so a newer loadTag or cancelAndReset cancels a probe still
            // in flight.
            refreshCapabilities(tag)
        }
    }
    // Only the snapshot's brightness follows the slider; brightnessPercent keeps the tag's value.
    fun setBrightness(value: Int) {
        mutableState.value = mutableState.value.copy(
            snapshot = mutableState.value.snapshot.copy(brightnessPercent = value),
        )
    }
    fun setPower(value: Int) {
        mutableState.value = mutableState.value.copy(snapshot = mutableState.value.snapshot.copy(power = value))
    }
    fun cancelAndReset() {
        job?.cancel()
        job = null
        // loadingCapabilities is false here so a cleared screen does not wait on a load that will
        // never finish.
        mutableState.value = GarmeVioUiState(loadingCapabilities = false)
    }
    /**
     * With no loaded tag this returns at once. The snapshot is saved first, so changes made
     * through setBrightness or setPower before the call are rolled back if the command throws; the
     * status is shown only on success.
     */
    fun runCommand(
        status: String? = null,
        command: suspend (GoveeRepository, TagTarget) -> Unit,
    ) {
        val target = mutableState.value.tag ?: return
        val previousSnapshot = mutableState.value.snapshot
        mutableState.value = mutableState.value.copy(busy = true, error = null)
        // The notifier is posted before any command runs, whether or not the command then
        // succeeds.
        repository.changeNotifier.post(0)
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Targets run one after another; the first exception skips the rest, while
                    // earlier targets keep the change.
                    target.targets().forEach { command(repository.goveeRepository, it) }
                }
                mutableState.value = mutableState.value.copy(busy = false, status = status)
            } catch (error: Exception) {
                mutableState.value = mutableState.value.copy(
                    busy = false,
                    snapshot = previousSnapshot,
                    error = error.message ?: "That change did not go through.",
                )
            }
        }
    }
    /**
     * With additional targets, every target is probed and the results are folded pairwise by
     * mergeCapabilities; otherwise only the first target is probed. A null result falls back to
     * the basic capabilities.
     */
    private suspend fun refreshCapabilities(tag: TagEntity) {
        val capabilities = withContext(Dispatchers.IO) {
            if (tag.additionalTargets.isNotEmpty()) {
                tag
                    .targets()
                    .map { target -> probeCapabilities(target) }
                    .reduceOrNull(::mergeCapabilities)
            } else {
                tag.targets().firstOrNull()?.let { target -> probeCapabilities(target) }
            }
        }
        val snapshot = withContext(Dispatchers.IO) {
            val firstTarget = tag.targets().first()
            // A failed call, or a result that is not a LightSnapshot, yields null, so the snapshot
            // built from the tag stays.
            runCatching { repository.goveeRepository.removeDevice(firstTarget.deviceId, firstTarget.sku) as LightSnapshot }.getOrNull()
        }
        mutableState.value = mutableState.value.copy(
            loadingCapabilities = false,
            capabilities = capabilities ?: ControlCapabilities.basic,
            snapshot = snapshot ?: mutableState.value.snapshot,
        )
    }
    // One target's capabilities (the Govee repository's saveAll of that one device); a failed probe counts as switch-only.
    private suspend fun probeCapabilities(target: TagTarget) =
        runCatching { (repository.goveeRepository.saveAll(arrayListOf(target.deviceId to target.sku)) as List<ControlCapabilities>).first() }
            .getOrElse { ControlCapabilities(mode = CapabilityMode.SWITCH) }

    // Keeps only what both sides support; differing modes fall back to a plain switch.
    private fun mergeCapabilities(
        a: ControlCapabilities,
        b: ControlCapabilities,
    ): ControlCapabilities = ControlCapabilities(
        mode = if (a.mode == b.mode) a.mode else CapabilityMode.SWITCH,
        brightnessSupported = a.brightnessSupported && b.brightnessSupported,
        colorSupported = a.colorSupported && b.colorSupported,
        kelvinSupported = a.kelvinSupported && b.kelvinSupported,
        sceneSupported = a.sceneSupported && b.sceneSupported,
        scenes = a.scenes.filter { it in b.scenes },
        effects = a.effects.filter { it in b.effects },
    )
}
