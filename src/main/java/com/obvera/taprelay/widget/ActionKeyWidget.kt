/*
 * Widget with a single action key: it builds views for the first target tag together with that
 * widget's saved run state. From Android 12 (API 31) it returns a size-keyed RemoteViews so the
 * launcher can switch between three variants as the widget is resized; on older releases it
 * returns the wide variant.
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

class ActionKeyWidget : BaseWidgetProvider() {
    override val widgetType = 1
    override fun buildViews(context: Context, appWidgetId: Int, store: WidgetTargetStore, targets: ArrayList<TagEntity?>): RemoteViews {
        // An empty target list yields null here, and that null is passed through to every variant.
        val tag = targets.firstOrNull()
        val state = store.loadState(appWidgetId)
        val compact = WidgetViewFactory.buildActionKeyViews(context, tag, appWidgetId, state, 2131230729, false)
        val wide = WidgetViewFactory.buildActionKeyViews(context, tag, appWidgetId, state, 2131230731, true)
        val large = WidgetViewFactory.buildActionKeyViews(context, tag, appWidgetId, state, 2131230730, true)
        // The system picks the largest listed size that still fits: a widget 120 by 60 dp fits
        // compact and wide but not large, so it gets wide.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) RemoteViews(mapOf(
            SizeF(56.0f, 40.0f) to compact,
            SizeF(110.0f, 40.0f) to wide,
            SizeF(110.0f, 110.0f) to large,
        )) else wide
    }
}
