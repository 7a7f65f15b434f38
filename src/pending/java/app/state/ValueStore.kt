/*
 * Holds restored values per key and lets callers register value providers. popValue hands out
 * restored values one at a time, and snapshot combines the leftovers with current provider output,
 * checking each non-null value with the validator.
 */
package app.state

import app.provider.TaskEntry
import app.registry.Subscription
import app.work.ValueMessages

class ValueStore(
    initialValues: Map<String, List<Any?>>?,
    val validator: (Any) -> Boolean
) : InputSource {

    val restoredValues: LinkedHashMap<String, List<Any?>> =
        if (initialValues != null) LinkedHashMap(initialValues) else LinkedHashMap()
    val valueProviders: LinkedHashMap<String, MutableList<TaskEntry>> = LinkedHashMap()

    override fun accepts(obj: Any): Boolean {
        return validator(obj)
    }

    /**
     * Takes the first restored value for a key and keeps the rest: [a, b, c] returns a and leaves
     * [b, c], while a one-item or empty list removes the key.
     */
    override fun popValue(key: String): Any? {
        val list = restoredValues.remove(key)
        if (list == null || list.isEmpty()) {
            return null
        }
        if (list.size > 1) {
            restoredValues.put(key, list.subList(1, list.size))
        }
        return list[0]
    }

    @Suppress("UNCHECKED_CAST")
    fun snapshot(): Map<String, List<Any?>> {
        val result = LinkedHashMap(restoredValues)
        for ((key, entries) in valueProviders) {
            // With one provider, a null result adds nothing, so any restored value for that key
            // survives; with several providers, nulls are kept in the list.
            if (entries.size == 1) {
                val value = (entries[0] as () -> Any?).invoke()
                if (value != null) {
                    if (!accepts(value)) {
                        throw IllegalStateException(ValueMessages.describe(value))
                    }
                    result.put(key, listOf(value))
                }
                continue
            }

            val list = ArrayList<Any?>(entries.size)
            for (taskEntry in entries) {
                val invoked = (taskEntry as () -> Any?).invoke()
                if (invoked != null && !accepts(invoked)) {
                    throw IllegalStateException(ValueMessages.describe(invoked))
                }
                list.add(invoked)
            }
            result.put(key, list)
        }
        return result
    }

    /**
     * Rejects keys that are empty or all whitespace; repeated registrations under one key append
     * further providers.
     */
    override fun register(key: String, taskEntry: TaskEntry): Subscription {
        for (i in 0 until key.length) {
            if (!key[i].isWhitespace()) {
                val list = valueProviders.getOrPut(key) { ArrayList() }
                list.add(taskEntry)
                return Subscription(this, key, taskEntry)
            }
        }
        throw IllegalArgumentException("Registered key is empty or blank")
    }
}
