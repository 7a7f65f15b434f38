package selriRen

import com.obvera.taprelay.domain.model.TagTarget

/** The names the run path reads a tag by. */
val TagEntity.id: String get() = tagId
val TagEntity.name: String get() = friendlyName

/** A tag with its own activation mode. */
val TagEntity.customActivation: Boolean get() = activationMode != null

/** The tag's own device first, then its additional targets. */
fun TagEntity.targets(): List<TagTarget> =
    listOf(TagTarget(providerId, deviceId, deviceSku, friendlyName, actionType, brightnessPercent, colorRgb, fanLevel)) + additionalTargets
