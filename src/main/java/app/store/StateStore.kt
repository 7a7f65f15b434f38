package app.store

import android.content.Context
import android.os.Bundle

/**
 * State other apps leave for this one, one record per key (such as FennoLin's live heart rate under
 * "live_hr"), kept in the "state_store" preferences as "<key>.<field>" values.
 */
class StateStore(context: Context) {
    private val prefs = context.getSharedPreferences("state_store", Context.MODE_PRIVATE)

    /** The record's fields, or [default] while none is stored. */
    fun get(key: String, default: Bundle?): Bundle? {
        val fields = prefs.all.filterKeys { it.startsWith("$key.") }
        if (fields.isEmpty()) return default
        return Bundle().apply {
            for ((name, value) in fields) {
                val field = name.removePrefix("$key.")
                when (value) {
                    is Boolean -> putBoolean(field, value)
                    is Long -> putLong(field, value)
                    is Int -> putInt(field, value)
                    else -> putString(field, value?.toString())
                }
            }
        }
    }
}
