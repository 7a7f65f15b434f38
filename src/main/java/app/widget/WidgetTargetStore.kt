package app.widget

import android.content.Context
import android.content.SharedPreferences

/**
 * Per-widget values in `taprelay_widget_prefs`: the tag ids a widget runs (`targets_<id>`, joined
 * by "|") and its last run (`state_<id>`, `state_at_<id>`, `state_slot_<id>`, `state_text_<id>`).
 */
class WidgetTargetStore(context: Context) {
    val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("taprelay_widget_prefs", Context.MODE_PRIVATE)

    /** The widget's tag ids in slot order; empty when it has none. */
    fun getTargets(appWidgetId: Int): List<String> {
        val isNotBlank = ListItemLambda(1)
        return prefs.getString("targets_$appWidgetId", null).orEmpty().split("|").filter { isNotBlank(it) as Boolean }
    }

    fun saveState(appWidgetId: Int, slot: Int, state: RunState, text: String) {
        prefs.edit()
            .putString("state_$appWidgetId", state.name)
            .putLong("state_at_$appWidgetId", System.currentTimeMillis())
            .putInt("state_slot_$appWidgetId", slot)
            .putString("state_text_$appWidgetId", text)
            .apply()
    }

    /** The widget's last run, or null when none is saved. */
    fun loadState(appWidgetId: Int): RunSnapshot? {
        val state = prefs.getString("state_$appWidgetId", null) ?: return null
        return RunSnapshot(
            RunState.valueOf(state),
            prefs.getInt("state_slot_$appWidgetId", 0),
            prefs.getString("state_text_$appWidgetId", null).orEmpty(),
            prefs.getLong("state_at_$appWidgetId", 0L),
        )
    }
}
