/*
 * Configuration screen for a newly placed widget. It reads the widget id and sets a cancelled
 * result first, so the host drops the widget if the user backs out. It treats the widget as a
 * remote when its provider is RemoteWidget, and passes that choice, a state count, the store and
 * this activity to WidgetConfigContent. saveTargets stores the chosen tag ids, clears old run
 * state, refreshes the widget and closes with RESULT_OK.
 */
package com.obvera.taprelay.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.obvera.taprelay.TapRelayApplication
import app.widget.BaseWidgetProvider
import widgetkit.WidgetConfigContent
import app.widget.WidgetTargetStore

/**
 * Lets the user pick the tags a newly placed widget runs.
 */
class WidgetConfigActivity : ComponentActivity() {

    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    fun saveTargets(store: WidgetTargetStore, tagIds: Collection<String>) {
        // Ids are joined with "|": ["a", "b"] is stored as "a|b", and an empty collection is
        // stored as an empty string.
        store.prefs.edit().putString("targets_$appWidgetId", tagIds.joinToString("|")).apply()
        // Clearing all four state keys means a reconfigured widget does not keep showing a run
        // state left from its old targets.
        store.prefs.edit()
            .remove("state_$appWidgetId")
            .remove("state_at_$appWidgetId")
            .remove("state_slot_$appWidgetId")
            .remove("state_text_$appWidgetId")
            .apply()
        // The update is broadcast after both edits are queued, and the OK result carries the same
        // widget id the host passed in.
        BaseWidgetProvider.broadcastUpdate(applicationContext, appWidgetId)
        val result = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A missing intent or missing extras falls back to the invalid id, which the check below
        // turns into a cancelled finish.
        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        val cancel = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_CANCELED, cancel)
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) { finish(); return }

        val services = (application as TapRelayApplication).appContainer()
        val store = WidgetTargetStore(this)
        val info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId)
        val className = info?.provider?.className
        // Any other provider, or a null info, counts as not remote.
        val remote = className == RemoteWidget::class.java.name
        // These values match the widgetType of RemoteWidget (6) and ActionKeyWidget (1).
        val states = if (remote) 6 else 1

        setContent {
            WidgetConfigContent(services, remote, states, this@WidgetConfigActivity, store)
        }
    }
}
