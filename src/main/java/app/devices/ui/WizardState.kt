/*
 * Holds every value the device-setup wizard screen needs in one immutable data class, with a
 * default for each field so that WizardState() is the starting point: inactive, at step SCAN with
 * scan phase READY, no tag, devices or scenes, and a TOGGLE action. As a data class it gets copy()
 * for building changed states and equality that compares every field.
 */
package app.devices.ui

import app.model.ActionType
import app.model.ActivationMode
import app.devices.model.DefaultColorRgb
import app.devices.model.DeviceInfo
import app.devices.model.Scene
import app.model.TargetType

/**
 * Worked defaults: the time window spans 08:00 to 22:00 with timeConditionEnabled false, white is
 * 2700 K, brightness is 60, and discovering is a nullable Boolean, so it can hold true, false or
 * null.
 */
data class WizardState(
    val active: Boolean = false,
    val step: WizardStep = WizardStep.SCAN,
    val scanPhase: ScanPhase = ScanPhase.READY,
    val allowOverwrite: Boolean = false,
    val editingExisting: Boolean = false,
    val tagId: String? = null,
    val discovering: Boolean? = false,
    val targetType: TargetType = TargetType.DEVICE,
    val devices: List<DeviceInfo> = emptyList(),
    val scenes: List<Scene> = emptyList(),
    val device: DeviceInfo? = null,
    val selectedDevices: List<DeviceInfo> = emptyList(),
    val pendingTargetIds: List<String> = emptyList(),
    val scene: Scene? = null,
    val action: ActionType = ActionType.TOGGLE,
    val brightnessPercent: Int = 60,
    val wantsColor: Boolean = false,
    val wantsBrightness: Boolean = false,
    val wantsFanSpeed: Boolean = false,
    val fanLevel: String = "high",
    val fanLevels: List<String> = emptyList(),
    val readingCapabilities: Boolean = false,
    val colorRgb: Int = DefaultColorRgb,
    val colorPickingWhite: Boolean = false,
    val whiteKelvin: Int = 2700,
    val name: String = "",
    val iconKey: String = "lamp",
    val error: String? = null,
    val busy: Boolean = false,
    // Условие по времени (необязательное)
    val timeConditionEnabled: Boolean = false,
    val startHour: Int = 8,
    val startMinute: Int = 0,
    val endHour: Int = 22,
    val endMinute: Int = 0,
    val offActionType: ActionType = ActionType.TURN_OFF,
    val activationMode: ActivationMode = ActivationMode.EXECUTE,
)
