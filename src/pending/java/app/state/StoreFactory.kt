/*
 * Zero-argument function object: create returns a Processor over a fresh empty LinkedHashMap on
 * each call, and none returns null.
 */
package app.state

import kotlin.jvm.internal.Lambda

class StoreFactory(arity: Int, val kind: Int) : Lambda<Any?>(arity), () -> Any? {

    companion object {
        @JvmField
        val create = StoreFactory(0, 0)

        @JvmField
        val none = StoreFactory(0, 1)
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> Processor(LinkedHashMap())
            else -> null
        }
    }
}
