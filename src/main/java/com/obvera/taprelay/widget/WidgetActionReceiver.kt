/*
 * Handles the RUN broadcast sent by a widget button. Intents with no tag id or no widget id are
 * dropped. For a valid intent it saves RUNNING for that widget and slot and broadcasts an update
 * so the widget redraws at once. The tag then runs through runWidgetAction on an IO coroutine,
 * while goAsync keeps the broadcast alive.
 */
package com.obvera.taprelay.widget

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.widget.BaseWidgetProvider
import app.widget.RunState
import app.widget.WidgetTargetStore

/**
 * Runs the tag behind a tapped widget button.
 */
class WidgetActionReceiver : BroadcastReceiver() {

    /**
     * SupervisorJob keeps a failure in one launched action from cancelling other actions started
     * from this receiver's scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Shortens a title for display: the part before " • ", else the part after ": ",
     * cut to [TITLE_LIMIT] characters with an ellipsis.
     */
    fun ellipsizeTitle(task: String): String {
        // "Run: Lights • Kitchen" contains " • " and gives "Run: Lights"; "Run: Lights" has no
        // bullet and gives "Lights"; with neither marker the whole task is used.
        val title = task.substringBefore(" • ", task.substringAfter(": ", task))
        // A 40-character title becomes its first 33 characters, trimmed, plus "…", so the result
        // is at most 34 characters.
        return if (title.length > TITLE_LIMIT) title.take(TITLE_LIMIT - 1).trim() + "…" else title
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.obvera.taprelay.widget.RUN") return
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val tagId = intent.getStringExtra("tagId") ?: return
        val slot = intent.getIntExtra("slot", 0)

        // The tag id has already been read, but nothing is written until the widget id is known to
        // be valid.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return

        val appCtx = context.applicationContext
        val store = WidgetTargetStore(appCtx)

        // Publish "running" immediately
        store.saveState(appWidgetId, slot, RunState.RUNNING, "")
        BaseWidgetProvider.broadcastUpdate(appCtx, appWidgetId)

        // The PendingResult keeps the broadcast active after onReceive returns, until finish is
        // called on it; it is handed to runWidgetAction together with this receiver.
        val pending = goAsync()
        scope.launch {
            runWidgetAction(appCtx, store, appWidgetId, slot, this@WidgetActionReceiver, pending, tagId)
        }
    }

    companion object {
        private const val TITLE_LIMIT = 34
    }
}
