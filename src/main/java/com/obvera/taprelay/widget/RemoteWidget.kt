/*
 * Widget with several tag buttons: it builds three size variants from the full target list and
 * saved state, each with its own second-to-last and last arguments (2, 4, 6). On Android 12 and
 * later all three go into one size-keyed RemoteViews; older releases always get the wide variant.
 */
package com.obvera.taprelay.widget

import android.content.Context
import android.os.Build
import android.util.SizeF
import android.widget.RemoteViews
import selriRen.TagEntity
import app.widget.BaseWidgetProvider
import app.widget.WidgetTargetStore
import widgetkit.WidgetViewFactory

class RemoteWidget : BaseWidgetProvider() {

    override val widgetType = 6

    override fun buildViews(
        context: Context,
        appWidgetId: Int,
        store: WidgetTargetStore,
        targets: ArrayList<TagEntity?>,
    ): RemoteViews {
        val state = store.loadState(appWidgetId)
        // Unlike ActionKeyWidget, every variant receives the whole targets list rather than only
        // its first entry.
        val small = WidgetViewFactory.buildRemoteViews(context, state, targets, appWidgetId, 2131230733, 2)
        val wide = WidgetViewFactory.buildRemoteViews(context, state, targets, appWidgetId, 2131230732, 4)
        val tall = WidgetViewFactory.buildRemoteViews(context, state, targets, appWidgetId, 2131230734, 6)
        // A widget 250 by 150 dp fits small and wide but not tall, so the launcher shows wide.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RemoteViews(mapOf(
                SizeF(250.0f, 55.0f) to small,
                SizeF(250.0f, 110.0f) to wide,
                SizeF(250.0f, 200.0f) to tall,
            ))
        } else {
            wide
        }
    }
}
