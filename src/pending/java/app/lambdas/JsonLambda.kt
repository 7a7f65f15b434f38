/*
 * Dispatches one-argument callbacks on an integer kind, each case casting its argument to the type
 * it expects and returning a value or Unit. Cases cover kotlinx.serialization helpers (serializer
 * lookup, JSON element descriptors, entry formatting), reads of AodSettings fields and shared
 * preferences, retrying a node through BandBridge's scope, and filling an ActionGroupBuilder with
 * actions from ActionCatalog or fixed entries. No state is kept besides kind, so one instance
 * always runs the same case.
 */
package app.lambdas

import android.util.Log
import aod.settings.AodSettings
import app.ui.ActionCatalog
import app.ui.ActionGroupBuilder
import app.ui.BandBridge
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.isInterface
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.printQuoted
import kotlinx.serialization.serializerOrNull

/**
 * kind is fixed at construction and selects the branch; an argument of the wrong type for that
 * branch fails its cast with ClassCastException.
 */
class JsonLambda(val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val kClass = p1 as KClass<Any>
            // Falls back to a PolymorphicSerializer only for interfaces; a class with no
            // serializer that is not an interface yields null.
            kClass.serializerOrNull() ?: if (kClass.isInterface()) PolymorphicSerializer(kClass) else null
        }

        1 -> {
            val kClass = p1 as KClass<Any>
            val serializer = kClass.serializerOrNull()
                ?: if (kClass.isInterface()) PolymorphicSerializer(kClass) else null
            // Same lookup as kind 0, then wrapped to accept null values; stays null when no
            // serializer is found.
            serializer?.nullable
        }

        // Does nothing and returns Unit.
        2 -> Unit
        3 -> {
            val builder = p1 as ClassSerialDescriptorBuilder
            builder.element("JsonPrimitive", I3.r_2(I3.p(0)))
            builder.element("JsonNull", I3.r_2(I3.p(1)))
            builder.element("JsonLiteral", I3.r_2(I3.p(2)))
            builder.element("JsonObject", I3.r_2(I3.p(3)))
            builder.element("JsonArray", I3.r_2(I3.p(4)))
            Unit
        }

        4 -> {
            val entry = p1 as Map.Entry<String, JsonElement>
            val key = entry.key
            val value = entry.value
            val builder = StringBuilder()
            // Renders the entry as JSON member text: key a with value 1 gives "a":1, with the key
            // quoted and escaped and the value written through its toString.
            builder.printQuoted(key)
            builder.append(':').append(value).toString()
        }

        5 -> (p1 as AodSettings).clockStyle
        6 -> {
            val nodeId = p1 as String
            // Fire-and-forget: the retry runs in BandBridge.scope and this returns Unit before it
            // completes.
            BandBridge.scope.launch { BandBridge.retryNode(nodeId, null, true) }
            Unit
        }

        7 -> {
            val key = p1 as String
            // A missing key returns the null default, and any exception from the read also becomes
            // null.
            runCatching { BandBridge.prefs().getString(key, null) }.getOrNull()
        }

        8 -> {
            val key = p1 as String
            // The contains check makes an absent key return null instead of the true default; a
            // failing read also gives null.
            if (BandBridge.prefs().contains(key)) {
                runCatching { BandBridge.prefs().getBoolean(key, true) }.getOrNull()
            } else null
        }

        9 -> (p1 as AodSettings).showDate
        10 -> (p1 as AodSettings).showBattery
        11 -> (p1 as AodSettings).showNotifications
        12 -> (p1 as AodSettings).showSeconds
        13 -> (p1 as AodSettings).brightness
        14 -> (p1 as AodSettings).enabled
        15 -> (p1 as AodSettings).timeout
        16 -> {
            val nodeId = p1 as String
            // Clears the node's pending entry before starting a fresh retry, unlike kind 6, which
            // only retries.
            BandBridge.pending.remove(nodeId)
            BandBridge.scope.launch { BandBridge.retryNode(nodeId, null, true) }
            Unit
        }

        17 -> {
            Log.i("TapRelayBand", "launched band app"); Unit
        }

        18 -> {
            (p1 as ActionGroupBuilder).apply {
                ActionCatalog.moreActions.forEach { addAction(it.id, it.label, it.icon) }
            }
            Unit
        }

        19 -> {
            (p1 as ActionGroupBuilder).apply {
                ActionCatalog.extraActions.forEach { addAction(it.id, it.label, it.icon) }
            }
            Unit
        }

        20 -> {
            (p1 as ActionGroupBuilder).apply {
                for (level in ActionCatalog.brightnessLevels) {
                    // Each level gives an id and label pair, e.g. level 50 gives "b:50" and "50%",
                    // with no icon.
                    addAction("b:$level", "$level%")
                }
            }
            Unit
        }

        21 -> {
            (p1 as ActionGroupBuilder).apply {
                // The preset id is used both inside the "w:" action id and as the icon colour.
                ActionCatalog.whitePresets.forEach { (id, name) ->
                    addAction(
                        id = "w:$id", label = name, iconColor = id
                    )
                }
            }
            Unit
        }

        22 -> {
            (p1 as ActionGroupBuilder).apply {
                // Same shape as kind 21 but with the "c:" prefix.
                ActionCatalog.colorPresets.forEach { (id, name) ->
                    addAction(
                        id = "c:$id", label = name, iconColor = id
                    )
                }
            }
            Unit
        }

        23 -> {
            (p1 as ActionGroupBuilder).apply { addAction("refresh", "Refresh", "monitor_heart") }; Unit
        }

        24 -> {
            (p1 as ActionGroupBuilder).apply { addAction("run", "Run again", "replay") }; Unit
        }

        25 -> {
            (p1 as ActionGroupBuilder).apply { addAction("run", "Run", "play_arrow") }; Unit
        }

        26 -> {
            (p1 as ActionGroupBuilder).apply {
                ActionCatalog.presetActions.forEach { addAction(it.first, it.second, it.third) }
            }
            Unit
        }

        27 -> {
            (p1 as ActionGroupBuilder).apply { addAction("run", "Start", "auto_awesome") }; Unit
        }

        else -> {
            (p1 as ActionGroupBuilder).apply {
                // Every kind not matched above, including negatives and values past 27, lands here
                // and expects an ActionGroupBuilder.
                ActionCatalog.mainActions.forEach { addAction(it.id, it.label, it.icon) }
            }
            Unit
        }
    }
}
