package selriRen

import app.model.ActionType
import app.model.ActivationMode
import app.model.TargetType
import com.obvera.taprelay.domain.model.TagTarget

/**
 * One row of the tags table: what a tag (NFC tag, controller button, widget) runs, on which
 * device, and when. Columns in the order of the tags SQL; tagId is the key.
 */
data class TagEntity(
    val tagId: String,
    val friendlyName: String,
    val iconKey: String,
    val providerId: String,
    val deviceId: String,
    val deviceSku: String,
    val actionType: ActionType,
    val targetType: TargetType,
    val brightnessPercent: Int?,
    val colorRgb: Int?,
    val additionalTargets: List<TagTarget>,
    val enabled: Boolean,
    val lastKnownState: Int,
    val createdAt: Long,
    val modifiedAt: Long,
    val lastTriggeredAt: Long?,
    val timeConditionEnabled: Boolean,
    val startHour: Int?,
    val startMinute: Int?,
    val endHour: Int?,
    val endMinute: Int?,
    val offActionType: ActionType?,
    val fanLevel: String?,
    val activationMode: ActivationMode?,
    val fennoLinItemId: Long?,
    val fennoLinItemName: String?,
    val fennoLinAmount: String?,
    val fennoLinUnit: String?,
    val webhookUrl: String?,
    val webhookMethod: String?,
    val webhookHeadersJson: String?,
    val webhookBody: String?,
    val webhookSecretHeader: String?,
    val actionChainJson: String?,
) {
    /** A new tag: only its name, icon, provider and device set; enabled, created now. */
    constructor(tagId: String, friendlyName: String, iconKey: String, providerId: String, deviceId: String, deviceSku: String, actionType: ActionType) :
        this(tagId, friendlyName, iconKey, providerId, deviceId, deviceSku, actionType, TargetType.DEVICE, null, null, emptyList(), true, 0,
            System.currentTimeMillis(), System.currentTimeMillis(), null, false, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null)

    /** A web request (it has an address). */
    fun isWeb(): Boolean = webhookUrl != null

    /** Opens an installed app. */
    fun isOpen(): Boolean = targetType == TargetType.LAUNCH

    /** The main device followed by the additional targets. */
    fun targets(): List<TagTarget> =
        listOf(TagTarget(providerId, deviceId, deviceSku, friendlyName)) + additionalTargets
}
