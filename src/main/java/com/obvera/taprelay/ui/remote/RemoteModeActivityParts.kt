package com.obvera.taprelay.ui.remote

import androidx.lifecycle.lifecycleScope
import app.tuya.repo.SwitchState
import kotlinx.coroutines.CoroutineScope
import selriRen.TagEntity
import java.util.WeakHashMap

/** The scope remote mode starts its runs from (TagExecutor): the activity's lifecycle scope. */
val RemoteModeActivity.launcher: CoroutineScope get() = lifecycleScope

private val outcomeViews = WeakHashMap<RemoteModeActivity, (TagEntity, SwitchState) -> Unit>()

/**
 * How remote mode's screen shows a finished run of a tag (RunResultCallback); RemoteModeContent
 * sets it while it is shown.
 */
var RemoteModeActivity.outcomeView: ((TagEntity, SwitchState) -> Unit)?
    get() = synchronized(outcomeViews) { outcomeViews[this] }
    set(value) { synchronized(outcomeViews) { if (value == null) outcomeViews.remove(this) else outcomeViews[this] = value } }
