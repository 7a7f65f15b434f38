package app.format

import app.devices.ui.actionSummary
import app.devices.ui.actionTypeLabel
import app.devices.ui.displayName
import app.model.ActionType
import app.model.ActivationMode
import selriRen.TagEntity

/** What a tap does to the tag's devices, e.g. "Turn on". */
fun describeInput(input: ActionType): String = actionTypeLabel(input)

/** A one-shot or scene tag's line: its tap mode and its targets, e.g. "Open • Kitchen". */
fun describeBinding(tag: TagEntity): String =
    (tag.activationMode ?: ActivationMode.EXECUTE).displayName() + actionSummary(tag).let { if (it.isBlank()) "" else " \u2022 $it" }
