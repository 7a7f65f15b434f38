package widgetkit

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.widget.RunSnapshot
import app.widget.RunState
import com.obvera.taprelay.R
import com.obvera.taprelay.widget.WidgetActionReceiver
import selriRen.TagEntity
import selriRen.id
import selriRen.name

/**
 * Builds the widgets' RemoteViews from a layout: each tag is a button that sends
 * `com.obvera.taprelay.widget.RUN` for its slot, and the slot of the last run shows its state.
 */
object WidgetViewFactory {
    private val slotIds = intArrayOf(R.id.widget_slot_0, R.id.widget_slot_1, R.id.widget_slot_2, R.id.widget_slot_3, R.id.widget_slot_4, R.id.widget_slot_5)

    /** One key; with no tag it shows the empty state and does nothing when tapped. */
    fun buildActionKeyViews(context: Context, tag: TagEntity?, appWidgetId: Int, state: RunSnapshot?, layoutId: Int, wide: Boolean): RemoteViews {
        val views = RemoteViews(context.packageName, layoutId)
        if (tag == null) {
            views.setTextViewText(R.id.widget_key_title, EMPTY_KEY)
            views.setTextViewText(R.id.widget_key_status, "")
            return views
        }
        views.setTextViewText(R.id.widget_key_title, tag.name)
        views.setTextViewText(R.id.widget_key_status, statusText(state, 0, wide))
        views.setOnClickPendingIntent(R.id.widget_key_root, runIntent(context, appWidgetId, tag, 0))
        return views
    }

    /** Up to [columns] slots of [targets]; a widget without any target shows the empty state. */
    fun buildRemoteViews(context: Context, state: RunSnapshot?, targets: ArrayList<TagEntity?>, appWidgetId: Int, layoutId: Int, columns: Int): RemoteViews {
        val views = RemoteViews(context.packageName, layoutId)
        val empty = targets.all { it == null }
        views.setViewVisibility(R.id.widget_remote_empty, if (empty) View.VISIBLE else View.GONE)
        for (slot in 0 until columns) {
            val tag = targets.getOrNull(slot)
            if (tag == null) {
                views.setViewVisibility(slotIds[slot], if (empty) View.GONE else View.INVISIBLE)
                continue
            }
            val status = statusText(state, slot, true)
            views.setViewVisibility(slotIds[slot], View.VISIBLE)
            views.setTextViewText(slotIds[slot], if (status.isEmpty()) tag.name else "${tag.name}\n$status")
            views.setOnClickPendingIntent(slotIds[slot], runIntent(context, appWidgetId, tag, slot))
        }
        return views
    }

    /** The last run's mark for [slot] (with its text when [withText]); empty for the other slots. */
    private fun statusText(state: RunSnapshot?, slot: Int, withText: Boolean): String {
        if (state == null || state.slot != slot) return ""
        val mark = when (state.state) {
            RunState.RUNNING -> return "Running\u2026"
            RunState.SUCCESS -> "\u2713"
            RunState.FAILED -> "\u2715"
        }
        return if (withText && state.text.isNotEmpty()) "$mark ${state.text}" else mark
    }

    private fun runIntent(context: Context, appWidgetId: Int, tag: TagEntity, slot: Int): PendingIntent {
        val intent = Intent("com.obvera.taprelay.widget.RUN")
            .setClass(context, WidgetActionReceiver::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            .putExtra("tagId", tag.id)
            .putExtra("slot", slot)
        // One request code per widget and slot, so each button keeps its own extras.
        return PendingIntent.getBroadcast(context, appWidgetId * 8 + slot, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private const val EMPTY_KEY = "No action chosen"
}
