/*
 * Base for home-screen widget providers that fill a fixed number of slots with tags and leave
 * rendering to a subclass. On an update or an options change, a coroutine on the IO dispatcher
 * loads all tags, maps each widget's stored target ids to tags slot by slot, calls buildViews and
 * pushes the result on the main thread. goAsync keeps the broadcast alive until finish runs. On
 * deletion the widget's stored preference keys are removed, and the companion re-sends an update
 * to the provider that owns a widget id.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import com.obvera.taprelay.TapRelayApplication
import com.obvera.taprelay.widget.ActionKeyWidget
import com.obvera.taprelay.widget.RemoteWidget
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import selriRen.TagEntity
import selriRen.id

abstract class BaseWidgetProvider : AppWidgetProvider() {

    /**
     * SupervisorJob keeps one failed update from cancelling other launches in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    abstract val widgetType: Int
    /**
     * Slot count equals widgetType, so a subclass's type number also sets how many slots it
     * renders.
     */
    fun getSlotCount(): Int = widgetType

    abstract fun buildViews(
        context: Context,
        appWidgetId: Int,
        targetStore: WidgetTargetStore,
        slots: ArrayList<TagEntity?>,
    ): RemoteViews

    override fun onUpdate(context: Context, manager: AppWidgetManager, appWidgetIds: IntArray) {
        // Returning before goAsync leaves no pending result unfinished for an empty request.
        if (appWidgetIds.isEmpty()) return
        val appContext = context.applicationContext
        val pending = goAsync()
        scope.launch {
            try {
                val targetStore = WidgetTargetStore(appContext)
                // The cast throws unless the application object is TapRelayApplication; the catch
                // below logs that and finish still runs.
                val dao = (appContext as TapRelayApplication).container.tagRepository
                val allTags = dao.getAllTags()
                for (appWidgetId in appWidgetIds) {
                    val assignedIds = targetStore.getTargets(appWidgetId)
                    val slots = arrayListOf<TagEntity?>()
                    // Trace: with 3 slots and stored ids [a, b], slots become [tag a, tag b,
                    // null]; an id with no matching tag also yields null, and ids past the slot
                    // count are ignored.
                    for (i in 0 until getSlotCount()) {
                        val targetId = assignedIds.getOrNull(i)
                        slots.add(targetId?.let { id -> allTags.find { it.id == id } })
                    }
                    val views = buildViews(appContext, appWidgetId, targetStore, slots)
                    withContext(Dispatchers.Main) {
                        manager.updateAppWidget(appWidgetId, views)
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends as cancelled instead of being
                // logged as a failure.
                if (e is CancellationException) throw e
                Log.e("BaseWidgetProvider", "Widget update failed", e)
            } finally {
                // Calling finish in finally ends the goAsync result on success, failure and
                // cancellation alike.
                pending.finish()
            }
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context, manager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        val appContext = context.applicationContext
        val pending = goAsync()
        // Wrapping the single id lets the same per-widget loop as onUpdate rebuild just this
        // widget; the new options bundle is not read.
        val ids = intArrayOf(appWidgetId)
        scope.launch {
            try {
                val targetStore = WidgetTargetStore(appContext)
                val dao = (appContext as TapRelayApplication).container.tagRepository
                val allTags = dao.getAllTags()
                for (id in ids) {
                    val assignedIds = targetStore.getTargets(id)
                    val slots = arrayListOf<TagEntity?>()
                    for (i in 0 until getSlotCount()) {
                        val targetId = assignedIds.getOrNull(i)
                        slots.add(targetId?.let { tid -> allTags.find { it.id == tid } })
                    }
                    val views = buildViews(appContext, id, targetStore, slots)
                    withContext(Dispatchers.Main) {
                        manager.updateAppWidget(id, views)
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e("BaseWidgetProvider", "Widget options rebuild failed", e)
            } finally {
                pending.finish()
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val prefs = context.applicationContext
            .getSharedPreferences("taprelay_widget_prefs", Context.MODE_PRIVATE)
        for (id in appWidgetIds) {
            // Each id gets its own edit, applied asynchronously, clearing its targets and every
            // run-state key stored under that id.
            prefs.edit()
                .remove("targets_$id")
                .remove("state_$id")
                .remove("state_at_$id")
                .remove("state_slot_$id")
                .remove("state_text_$id")
                .apply()
        }
    }

    companion object {
        /**
         * Re-broadcasts APPWIDGET_UPDATE to whichever of the action-key and
         * remote widget providers hosts [appWidgetId], so it is rebuilt.
         */
        fun broadcastUpdate(context: Context, appWidgetId: Int) {
            val manager = AppWidgetManager.getInstance(context)
            listOf(
                ActionKeyWidget::class.java,
                RemoteWidget::class.java,
            ).forEach { provider ->
                val component = ComponentName(context.applicationContext, provider)
                // Only a provider whose current widget ids include appWidgetId receives the
                // broadcast, so an unknown id sends nothing.
                if (manager.getAppWidgetIds(component).contains(appWidgetId)) {
                    val intent = Intent(context, provider).apply {
                        action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
                    }
                    context.sendBroadcast(intent)
                }
            }
        }
    }

}
