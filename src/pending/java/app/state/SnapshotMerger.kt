/*
 * Two-argument function object: passthrough returns its second argument, and merge builds a new
 * value map from a Processor's stored values plus fresh snapshots of its dirty holders.
 */
package app.state

import kotlin.jvm.internal.Lambda

class SnapshotMerger(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {

    companion object {
        @JvmField
        val merge = SnapshotMerger(2, 0)

        @JvmField
        val passthrough = SnapshotMerger(2, 1)
    }

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (kind) {
            0 -> {
                val processor = arg2 as Processor
                val newMap = LinkedHashMap(processor.values)
                for (holder in processor.entries.values) {
                    if (holder.dirty) {
                        val mapSnapshot = holder.store.snapshot()
                        // An empty snapshot deletes the key, so a holder with nothing left drops
                        // out of the result.
                        if (mapSnapshot.isEmpty()) {
                            newMap.remove(holder.key)
                        } else {
                            newMap.put(holder.key, mapSnapshot)
                        }
                    }
                }
                // An entirely empty merge yields null.
                return if (newMap.isEmpty()) null else newMap
            }
            else -> return arg2
        }
    }
}
