package app.commands

import app.devices.ui.actionTypeLabel
import app.model.TargetType
import c2.Catalog
import selriRen.TagEntity

/** Texts of what a tag runs, for the editor's rows. */
object CommandLists {
    /** One line: the phone command, app, link, PC action or log the tag runs; a device's action otherwise. */
    fun describe(tag: TagEntity): String = when {
        tag.webhookUrl != null -> "${tag.webhookMethod ?: "POST"} ${tag.webhookUrl}"
        tag.targetType == TargetType.PHONE -> Catalog.label(tag.deviceId)
        tag.targetType == TargetType.LAUNCH -> "Opens ${tag.deviceId}"
        tag.targetType == TargetType.PC_RELAY -> "PC: ${tag.deviceId}"
        tag.targetType == TargetType.FENNOLIN_LOG -> "Logs ${tag.fennoLinItemName.orEmpty()}"
        tag.targetType == TargetType.MAGIC_ACTION -> "Magic Action"
        else -> actionTypeLabel(tag.actionType)
    }
}
