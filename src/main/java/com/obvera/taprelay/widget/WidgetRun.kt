package com.obvera.taprelay.widget

import android.content.BroadcastReceiver
import android.content.Context
import app.dispatch.TriggerSource
import app.tuya.repo.SwitchState
import app.widget.BaseWidgetProvider
import app.widget.RunState
import app.widget.WidgetTargetStore
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.CompletableDeferred

/**
 * Runs the tag of a tapped widget slot through the run engine, then saves the outcome as the
 * widget's run state, redraws the widget and finishes the broadcast.
 */
suspend fun runWidgetAction(
    context: Context,
    store: WidgetTargetStore,
    appWidgetId: Int,
    slot: Int,
    receiver: WidgetActionReceiver,
    pending: BroadcastReceiver.PendingResult,
    tagId: String,
) {
    try {
        val done = CompletableDeferred<SwitchState>()
        (context as TapRelayApplication).container.dispatcher.dispatch(tagId, null, TriggerSource.WIDGET) { status ->
            if (status is SwitchState && !status.inProgress) done.complete(status)
        }
        val result = done.await()
        store.saveState(appWidgetId, slot, if (result.isError) RunState.FAILED else RunState.SUCCESS, receiver.ellipsizeTitle(result.message))
        BaseWidgetProvider.broadcastUpdate(context, appWidgetId)
    } finally {
        pending.finish()
    }
}
