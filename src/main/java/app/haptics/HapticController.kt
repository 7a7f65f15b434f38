/*
 * Reads which vibration outputs a game controller exposes and plays one-shot haptic waveforms on
 * them, falling back to the phone's own vibrator when the controller has none. vibratorFor turns
 * an input device into a ControllerInfo. play chooses a channel pattern from the current settings
 * style, wraps it as a one-channel HapticPattern and sends it either to playPattern for the
 * controller or to the default vibrator. toVibrationEffect converts a channel pattern into a
 * waveform, and settings and fallbackEnabled are read again on each call. applyState in the
 * companion reshapes a pattern for failures and on or off transitions.
 */
package app.haptics

import android.content.Context
import android.hardware.input.InputManager
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import app.throttle.Throttle

class HapticController(context: Context) {
    val throttle = Throttle(2)
    val inputManager = context.applicationContext.getSystemService(Context.INPUT_SERVICE) as InputManager
    /**
     * On API S and later the vibrator comes from VibratorManager; below S, or if that service is
     * missing, it falls back to the VIBRATOR_SERVICE lookup.
     */
    val defaultVibrator = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) (context.applicationContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator else null)
        ?: context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    @Volatile 
    var enabled = true
    @Volatile 
    var active = true
    @Volatile 
    var fallbackEnabled = true
    @Volatile 
    var settings = ControllerHapticSettings()

    fun vibratorFor(
        deviceId: Int): ControllerInfo {
        // runCatching turns any exception from the lookup into null, so an unknown or disconnected
        // id gets a placeholder with zero usable channels.
        val currentDevice = runCatching {
            inputManager.getInputDevice(deviceId)
        }.getOrNull()

        if (currentDevice == null) {
            return ControllerInfo(deviceId = deviceId,
                vendorId = 0,
                productId = 0,
                name = "Disconnected controller",
                vibratorIds = emptyList(),
                amplitudeControlById = emptyMap(),
                usableChannels = 0,
                outputDeviceKind = if (defaultVibrator.hasVibrator()) OutputDeviceKind.PHONE else OutputDeviceKind.NONE)
        }
        // On S and later each vibrator id of the device's VibratorManager counts as one channel,
        // and amplitude support for an id defaults to false if the query throws.
        if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val mgr = runCatching { currentDevice.getVibratorManager() }.getOrNull()
            val ids = mgr?.vibratorIds?.toList().orEmpty()
            val amplitudeMap = ids.associateWith { id ->
                runCatching { mgr!!.getVibrator(id).hasAmplitudeControl() }.getOrNull() ?: false
            }
            // Two or more ids give MULTI_CHANNEL and one id gives SINGLE_EXTERNAL. With no ids the
            // result is PHONE only if the phone itself can vibrate.
            val detectedKind = when {
                ids.size > 1 -> OutputDeviceKind.MULTI_CHANNEL
                ids.size == 1 -> OutputDeviceKind.SINGLE_EXTERNAL
                defaultVibrator.hasVibrator() -> OutputDeviceKind.PHONE
                else -> OutputDeviceKind.NONE
            }
            return ControllerInfo(deviceId = deviceId,
                vendorId = currentDevice.vendorId,
                productId = currentDevice.productId,
                name = currentDevice.name,
                vibratorIds = ids,
                amplitudeControlById = amplitudeMap,
                usableChannels = ids.size,
                outputDeviceKind = detectedKind)
        }
        // Below S only the single legacy vibrator exists, so when it has output it is reported
        // under the synthetic id 0.
        val legacy = currentDevice.vibrator
        val hasOutput = runCatching { legacy.hasVibrator() }.getOrNull() ?: false
        val detectedKind = when {
            hasOutput -> OutputDeviceKind.SINGLE_EXTERNAL
            defaultVibrator.hasVibrator() -> OutputDeviceKind.PHONE
            else -> OutputDeviceKind.NONE
        }
        return ControllerInfo(deviceId = deviceId,
            vendorId = currentDevice.vendorId,
            productId = currentDevice.productId,
            name = currentDevice.name,
            vibratorIds = if (hasOutput) listOf(0) else emptyList(),
            amplitudeControlById = if (hasOutput) mapOf(0 to legacy.hasAmplitudeControl()) else emptyMap(),
            usableChannels = if (hasOutput) 1 else 0,
            outputDeviceKind = detectedKind)
    }
    fun toVibrationEffect(
        pattern: HapticChannelPattern,
        isAmplitudeCompatible : Boolean,
        useSelectedEncoder: Boolean): VibrationEffect { 
        // With the selected encoder the settings build both arrays. Otherwise timings are copied
        // and each amplitude is clamped to 0..255, so 300 becomes 255 and -5 becomes 0.
        val (timings, amplitudes) = if (useSelectedEncoder) 
            settings.buildWaveform(pattern.timingsMs, pattern.amplitudes, isAmplitudeCompatible)
            else 
         Pair(pattern.timingsMs.toLongArray(), pattern.amplitudes.map { it.coerceIn(0, 255) }.toIntArray())
        // A repeat index of -1 plays the waveform once, and the timings-only overload is used when
        // amplitude cannot be controlled.
        return if (!isAmplitudeCompatible) VibrationEffect.createWaveform(timings, -1) /* No amplitude on binary vibrator */
              else  VibrationEffect.createWaveform(timings, amplitudes, -1) /* Amplitude-capable vibrator */

    }

    fun playPattern(deviceId: Int
    , controllerInfo: ControllerInfo
    , hapticPattern: HapticPattern) {

        // Returns without vibrating if the device is no longer present. The channel list of the
        // pattern must not be empty.
        val currentDevice = inputManager.getInputDevice(deviceId) ?: return
        val channels = hapticPattern.channels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val mgr = currentDevice.getVibratorManager()
            // Cancelling first stops any effect that is still running, so the new one replaces it.
            mgr.cancel()
            val combo = CombinedVibration.startParallel()
            // Channel i goes to vibrator i. With three ids and one channel, ids two and three
            // reuse the first channel.
            controllerInfo.vibratorIds.forEachIndexed { index,        vibratorId ->
                val channelPattern = channels.getOrElse(index) { channels.first() }
                // Comparing with true treats an id missing from the map as having no amplitude
                // control.
                val hasAmplitudeControl = controllerInfo.amplitudeControlById[vibratorId] == true
                combo.addVibrator(  vibratorId
                    , toVibrationEffect(channelPattern, hasAmplitudeControl, true))
            }
            mgr.vibrate(combo.combine())
        }
        else {
            // Below S only the first channel is played, on the device's one legacy vibrator.
            val vibrator =  currentDevice.vibrator
            vibrator.cancel()
            val firstPattern: HapticChannelPattern = channels.first()
            val hasAmplitudeControl = vibrator.hasAmplitudeControl()
            vibrator.cancel()
            vibrator.vibrate(toVibrationEffect(firstPattern, hasAmplitudeControl, true))
            
        }

    }

    fun play(
        deviceId: Int,
        controller: ControllerInfo?,
        useSelectedStyle: Boolean,
        pattern: HapticChannelPattern) 
    {


        // When useSelectedStyle is false the given pattern is ignored and StrongPattern is played.
        val fixedPattern: HapticChannelPattern =
            if (useSelectedStyle) pattern else ControllerHapticSettings.StrongPattern
        // EMULATE_SYSTEM keeps the given pattern
        val encoderPattern: HapticChannelPattern? =
            if (!useSelectedStyle) null
            else when (settings.style) {
                // These styles yield null, so fixedPattern, which here is the caller's pattern, is
                // used.
                HapticStyle.EMULATE_SYSTEM, HapticStyle.SIGNATURES -> null

                HapticStyle.DEFAULT ->
                    ControllerHapticSettings.DefaultPattern

                HapticStyle.SINGLE ->
                    HapticChannelPattern(
                        side = HapticSide.CENTRE,
                        timingsMs = listOf(0L, 60L),
                        amplitudes = listOf(0, 230)
                    )

                // The timings alternate off and on: 55 ms at 230, a 70 ms gap, then 55 ms at 230
                // again.
                HapticStyle.PULSE ->
                    HapticChannelPattern(
                        side = HapticSide.CENTRE,
                        timingsMs = listOf(0L, 55L, 70L, 55L),
                        amplitudes = listOf(0, 230, 0, 230)
                    )
            }
       
        val hapticPattern = HapticPattern("fixed", HapticFamily.OTHER, HapticEnvelope.CRISP
                      , listOf(encoderPattern ?: fixedPattern))
        // Controller output needs at least one usable channel. Otherwise the phone vibrates only
        // when fallbackEnabled is set and it has a vibrator; if not, nothing plays.
        if (controller != null && controller.usableChannels > 0) {
         playPattern(deviceId, controller,  hapticPattern)
            
        } else if (fallbackEnabled && defaultVibrator.hasVibrator()) {
            val supportsAmplitude = defaultVibrator.hasAmplitudeControl()
            defaultVibrator.cancel()
            val _encoderPattern = if (encoderPattern != null) encoderPattern!! else fixedPattern
            // The fallback passes false, so raw timings and clamped amplitudes are used instead of
            // the settings encoder.
            val vibrationEffectToUse = toVibrationEffect(_encoderPattern, supportsAmplitude, false) 
            defaultVibrator.vibrate(vibrationEffectToUse)
        }
    }

    companion object
    {
        fun applyState(basePattern: HapticPattern
                     , state: HapticSemanticDescriptor): HapticPattern {

            // A failure replaces the whole pattern with StrongPattern under the WARNING envelope
            // and keeps only the family.
            if (state.result == HapticResult.FAILURE) {

                return HapticPattern(
                    id = "failure",
                    family = basePattern.family,
                    envelope = HapticEnvelope.WARNING,
                    channels = listOf(ControllerHapticSettings.StrongPattern)
                )
            }      
            // Only the first channel is read, and the result has that single channel.
            val channel = basePattern.channels.first()
            val isStartingStage = state.transition == HapticTransition.ON
            val isEndingStage = state.transition == HapticTransition.OFF
            // Neither starting nor ending: the base pattern is used unchanged
            if (!isStartingStage && !isEndingStage)
                return basePattern
            // Non-zero amplitudes are redistributed ascending for a rising envelope, descending for a falling one
            val activeAmplitudes = channel.amplitudes
                .filter { amplitude -> amplitude > 0 }
                .sorted()
            var activeIndex = 0
            // Zero slots keep their places and timings are unchanged. With amplitudes
            // [0,200,0,100], ON gives [0,100,0,200] and OFF gives [0,200,0,100].
            val adjustedAmplitudes =
                channel.amplitudes.map { amplitude ->
                    if (amplitude == 0) 0
                    else if (isStartingStage) {activeAmplitudes[activeIndex++] }
                         else {activeAmplitudes.reversed()[activeIndex++] }
                }
            
            // The envelope marks the direction of the reordered amplitudes.
            val envelope = if (isStartingStage) HapticEnvelope.RISING else HapticEnvelope.FALLING
            val channelPatterns = listOf(HapticChannelPattern(
                side = channel.side,
                timingsMs = channel.timingsMs,
                amplitudes = adjustedAmplitudes
            ))
            return HapticPattern(
                id = basePattern.id,
                family = basePattern.family,
                envelope = envelope,
                channels = channelPatterns
            )
         }

    }

}
