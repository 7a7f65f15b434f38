package app.data.converters

import app.model.ActionType
import app.model.ActivationMode
import app.model.TargetType
import app.ui.ClientConfigurer
import com.obvera.taprelay.domain.model.TagTarget
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import selriRen.TransitionType

/**
 * Turns stored strings back into model values. Unknown names never throw; they map to a fixed
 * default or to null.
 */
class TypeConverters {

    companion object {
        /**
         * This single Json instance both decodes tag targets here and encodes them in
         * EntityInserter, so both sides always share one format.
         */
        val lazyInstance = Json(builderAction = ClientConfigurer(6))
    }

    /**
     * valueOf throws on a name with no matching constant, so a renamed or removed constant in a
     * stored row reads back as TOGGLE.
     */
    fun toActionType(value: String): ActionType =
        runCatching { ActionType.valueOf(value) }.getOrDefault(ActionType.TOGGLE)

    /**
     * Null stays null, and an unknown name also becomes null rather than a default.
     */
    fun toActivationMode(value: String?): ActivationMode? =
        value?.let { runCatching { ActivationMode.valueOf(it) }.getOrNull() }

    fun toTransition(value: String): TransitionType =
        runCatching { TransitionType.valueOf(value) }.getOrDefault(TransitionType.ARRIVE)

    fun toTargetType(value: String): TargetType =
        runCatching { TargetType.valueOf(value) }.getOrDefault(TargetType.DEVICE)

    fun toTagTargets(raw: String?): List<TagTarget> {
        // Null, empty and whitespace-only input all give an empty list without parsing.
        if (raw.isNullOrBlank()) return emptyList()

        // Malformed JSON falls back to an empty list.
        return runCatching {
            lazyInstance.decodeFromString(ListSerializer(TagTarget.serializer()), raw)
        }.getOrDefault(emptyList())
    }
}
