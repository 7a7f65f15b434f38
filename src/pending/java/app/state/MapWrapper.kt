/*
 * Single-argument function object: wrap casts its input to a map and builds a Processor over it,
 * and identity returns the input unchanged.
 */
package app.state

import kotlin.jvm.internal.Lambda

class MapWrapper(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    companion object {
        @JvmField
        val wrap = MapWrapper(1, 0)

        @JvmField
        val identity = MapWrapper(1, 1)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> Processor(o as Map<Any?, Any?>)
            else -> o
        }
    }
}
