/*
 * Helpers for reading light attributes out of a JSON object and for turning a packed RGB int into
 * a JSON colour array.
 */
package app.tuya.repo

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * A null object, a missing key or a value that is not an array gives an empty list; entries that
 * are not JSON primitives are dropped.
 */
fun JsonObject?.getSupportedColorModes(): List<String> =
    ((this?.get("supported_color_modes") as? JsonArray)
        ?.mapNotNull { entry ->
            runCatching { entry.jsonPrimitive.content }.getOrNull()
        }
        ?: emptyList())

fun JsonObject.getStringAttribute(name: String): String? =
    (get(name) as? JsonPrimitive)?.takeIf { it.isString }?.content

/**
 * Takes the low 24 bits as red, green and blue bytes, so 0x123456 gives [18, 52, 86].
 */
fun rgbToColorValues(rgb: Int): JsonArray = JsonArray(
    listOf(
        JsonPrimitive((rgb shr 16) and 0xFF),
        JsonPrimitive((rgb shr 8) and 0xFF),
        JsonPrimitive(rgb and 0xFF)
    )
)
