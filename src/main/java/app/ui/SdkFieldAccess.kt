@file:JvmName("SdkFieldAccess")

package app.ui

import com.xiaomi.xms.wearable.WearableClient as d_2
import com.xiaomi.xms.wearable.message.OnMessageReceivedListener
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * The SDK client's static instance field and its one instance field of
 * type OnMessageReceivedListener, found by type and looked up once per
 * process. Null when the SDK does not have that shape.
 */
val sdkFieldPair: Pair<Field, Field>? by lazy { runCatching { findSdkFields() }.getOrNull() }

/** Clears the listener held by the SDK client; false when that fails. */
fun releaseSdkSlot(): Boolean {
    return try {
        // Returns false when the fields were not found. Returns true when there is no client
        // instance, because there is nothing to clear.
        val (staticF, instF) = sdkFieldPair ?: return false
        staticF.get(null)?.let { instF.set(it, null) }
        true
    } catch (e: Throwable) {
        false
    }
}

 /**
  * Returns null when the fields were not found or a read throws. Returns false when there is no
  * client or its listener is unset.
  */
 fun isSdkSlotHeld(): Boolean? = try {
        sdkFieldPair?.let { (staticF, instF) ->
            staticF.get(null)?.let { instF.get(it) != null } == true
        }
    } catch (e: Throwable) {
        null
    }

fun findSdkFields(): Pair<Field, Field> {
    // single throws on zero matches or on more than one. The lazy value then stays null for the
    // whole process.
    val staticF = d_2::class.java.declaredFields.single {
        Modifier.isStatic(it.modifiers) && it.type == d_2::class.java
    }
    val l = d_2::class.java.declaredFields.single {
        !Modifier.isStatic(it.modifiers) && it.type == OnMessageReceivedListener::class.java
    }
    // This lets get and set work whatever the fields' declared visibility is.
    staticF.isAccessible = true
    l.isAccessible = true
    return staticF to l
}
