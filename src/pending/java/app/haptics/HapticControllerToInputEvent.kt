/*
 * Turns a tag that has run, its ActionResult and the activation context into a
 * HapticSemanticDescriptor. It sorts the tag into a HapticFamily, reads an on or off transition
 * from the result text or from the press command, builds a mapping id, maps the input source one
 * to one, and turns success into SUCCESS or FAILURE. It only reads its arguments and keeps no
 * state.
 */
package app.haptics

import app.logging.HapticInputSource
import app.model.ActionType
import app.model.TargetType
import app.result.ActionResult
import selriRen.TagEntity

// HapticController.toInputEvent (companion), kept here until TagEntity has the members it reads
// (id, command, isFennoLin, isMacro, isOpenApp, isRelease, isPress): the run engine's haptic step.
        fun toInputEvent(tag: TagEntity
                    , result: ActionResult
                    , activation: HapticActivationContext): HapticSemanticDescriptor {

            // Computed once because it decides both the family and the transition; a FENNOLIN tag
            // always gets LOG and skips every text and command check.
            val isFennoLinSentinel = tag.isFennoLin()
            val actionType = tag.actionType
            // The order of these checks matters: a last-dose tag is FENNOLIN even if it is also a
            // macro or press, and press/release wins over the toggle action type.
            val family = when {
                isFennoLinSentinel -> HapticFamily.FENNOLIN
                tag.isMacro() -> HapticFamily.MACRO
                tag.isOpenApp() -> HapticFamily.OPEN_APP
                tag.isRelease() || tag.isPress() -> HapticFamily.MOMENTARY
                actionType == ActionType.TOGGLE || actionType == ActionType.TOGGLE_FAN_SPEED -> HapticFamily.TOGGLE
                // Reached only by tags that no earlier check claimed, such as a non-toggle action
                // aimed at a device or scene target.
                tag.targetType  == TargetType.DEVICE || tag.targetType  == TargetType.SCENE -> HapticFamily.SMART_DEVICE
                else -> HapticFamily.OTHER
            }
            val transition = when {
                isFennoLinSentinel ->
                    HapticTransition.LOG
                else -> {
                    val resultText: String =  result.text
                    // Keeps what follows the first bullet, or the whole text when there is none:
                    // "Lamp • ON" gives "ON", which matches ON below regardless of case.
                    val text = resultText
                        .substringAfter('•', resultText)
                        .trim()
                    val isPressEvent = tag.isPress()
                    val command = tag.command
                    when {
                        "on".equals(text, ignoreCase = true) -> HapticTransition.ON
                        "off".equals(text, ignoreCase = true) -> HapticTransition.OFF
                        // Result text wins over the command: a press tag with command
                        // "flashlight_toggle" whose result reads "off" becomes OFF. Only text
                        // other than on or off reaches these command lists.
                        isPressEvent &&
                                command in listOf(
                            "dnd_on",
                            "flashlight_on",
                            "volume_up"
                        ) -> HapticTransition.ON
                        isPressEvent &&
                                command in listOf(
                            "dnd_off",
                            "flashlight_off",
                            "volume_down"
                        ) -> HapticTransition.OFF
                        isPressEvent &&
                                command in listOf(
                            "dnd_toggle",
                            "flashlight_toggle",
                            "volume_mute_toggle"
                        ) -> HapticTransition.TOGGLE
                        // Only plain TOGGLE lands here; TOGGLE_FAN_SPEED is in the TOGGLE family
                        // but gets OTHER unless its text says on or off.
                        actionType == ActionType.TOGGLE -> HapticTransition.TOGGLE
                        else -> HapticTransition.OTHER
                    }
                }
            }

            // Without a mappingIdentity the id joins source, tag id and physical input with
            // colons, so a tag "abc" with no input ends in ":abc:".
            val mappingId = activation.mappingIdentity
                ?: "${activation.source}:${tag.id}:${activation.physicalInput.orEmpty()}"

            // This when is an expression with no else, so a new HapticInputSource value will not
            // compile until it is mapped here.
            val source = when (activation.source) {
                HapticInputSource.NFC ->
                    HapticMappingSource.NFC

                HapticInputSource.GAMEPAD ->
                    HapticMappingSource.GAMEPAD

                HapticInputSource.UI ->
                    HapticMappingSource.UI
            }

            val descriptorResult =
                if (result.success) HapticResult.SUCCESS
                else HapticResult.FAILURE

            return HapticSemanticDescriptor(
                mappingId = mappingId,
                source = source,
                physicalInput = activation.physicalInput,
                family = family,
                targetId = tag.id,
                transition = transition,
                result = descriptorResult
            )
        }

