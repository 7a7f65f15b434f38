/*
 * Converts stored strings back into the model's enums and tag target lists. Unrecognised input
 * gets a fixed default, null or an empty list instead of an exception.
 */
package app.data.converters

import app.model.ActionType
import app.model.ActivationMode
import app.model.TargetType
import com.obvera.taprelay.domain.model.TagTarget
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import selriRen.TransitionType

class TypeConverters {

    companion object {
        /**
         * Shared Json config: ignoreUnknownKeys lets stored target JSON carry extra fields, and
         * EntityInserter encodes tag targets with it.
         */
        val lazyInstance = Json { ignoreUnknownKeys = true }

        /**
         * valueOf throws on an unknown name, so "FOO" yields TOGGLE, and so does "TOGGLE".
         */
        @JvmStatic
        fun toActionType(value: String): ActionType =
            runCatching { ActionType.valueOf(value) }.getOrDefault(ActionType.TOGGLE)

        /**
         * Null input and unknown names both map to null.
         */
        @JvmStatic
        fun toActivationMode(value: String?): ActivationMode? =
            value?.let { runCatching { ActivationMode.valueOf(it) }.getOrNull() }

        @JvmStatic
        fun toTransitionType(value: String): TransitionType =
            runCatching { TransitionType.valueOf(value) }.getOrDefault(TransitionType.ARRIVE)

        @JvmStatic
        fun toTargetType(value: String): TargetType =
            runCatching { TargetType.valueOf(value) }.getOrDefault(TargetType.DEVICE)

        @JvmStatic
        fun toTagTargets(raw: String?): List<TagTarget> {
            if (raw.isNullOrBlank()) return emptyList()

            // Malformed JSON falls back to an empty list.
            return runCatching {
                lazyInstance.decodeFromString(ListSerializer(TagTarget.serializer()), raw)
            }.getOrDefault(emptyList())
        }
    }
}
