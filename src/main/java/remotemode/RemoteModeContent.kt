package remotemode

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.map
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import aod.AodFormatters
import aod.AodLogComposable
import aod.AodLogState
import aod.AodOutcome
import aod.AodStatus
import aod.AodTapPromptComposable
import aod.ClearErrorAfterDelay
import aod.ClearMessageAfterDelay
import aod.ClockTicker
import aod.DisplayModeUpdater
import aod.PollLoop
import aod.bpmReadout
import app.events.EventSummary
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import aod.settings.ControllerInfo
import aod.settings.HrStyle
import aod.settings.LayoutMode
import app.devices.ui.AppTheme
import app.dispatch.Dispatcher
import app.dispatch.TriggerSource
import app.remote.RemoteModeSheet
import aod.RemoteModeAction
import app.remote.StatusIconAnimation
import app.remote.dismissAfterDelay
import app.tuya.repo.SwitchState
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import com.obvera.taprelay.ui.remote.launcher
import com.obvera.taprelay.ui.remote.outcomeView
import app.editor.RemoteListContent
import app.editor.StateCallback
import callbacks.RunResultCallback
import execution.TagExecutor
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import selriRen.TagEntity
import java.time.LocalDateTime

/**
 * Remote mode's screen: the clock and the last outcome over the pinned tags, as cards (HERO) or
 * rows (COMPACT). A tap (or a controller action, through the activity's selectedTag) runs a tag;
 * the screen dims after a while without touch and a tap wakes it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RemoteModeContent(
    tagsFlow: StateFlow<List<TagEntity>>,
    pinnedTagsFlow: StateFlow<List<String>>,
    vibrationFlow: StateFlow<Boolean>,
    buttonThemeFlow: StateFlow<ControllerInfo>,
    buttonSizeFlow: StateFlow<Float>,
    hapticsFlow: StateFlow<Boolean>,
    glowFlow: StateFlow<Boolean>,
    shakeFlow: StateFlow<Boolean>,
    layoutModeFlow: StateFlow<LayoutMode>,
    accentFlow: StateFlow<HrStyle>,
    dynamicThemeFlow: StateFlow<Boolean>,
) {
    val activity = LocalContext.current as RemoteModeActivity
    val tags by tagsFlow.collectAsState()
    val pinnedIds by pinnedTagsFlow.collectAsState()
    val buttonTheme by buttonThemeFlow.collectAsState()
    val buttonSize by buttonSizeFlow.collectAsState()
    val haptics by hapticsFlow.collectAsState()
    val glow by glowFlow.collectAsState()
    val settings = activity.services.aodSettings
    // Dims after 18 s without a touch unless the settings keep the screen bright (remote_auto_dim).
    val autoDim by remember { settings.remoteAutoDimFlow.map { it as Boolean } }.collectAsState(true)
    val layoutMode by layoutModeFlow.collectAsState()
    val accentColor by accentFlow.collectAsState()
    val dynamicTheme by dynamicThemeFlow.collectAsState()
    val selected by activity.selectedTag.collectAsState()
    val pending by activity.pendingTag.collectAsState()
    val slot by activity.selectedSlot.collectAsState()

    // The face settings: the clock and date (aod_show_clock, shown until set) and pure white in place of the accent (aod_monochrome).
    val showClock by remember { settings.showClockFlow.map { it as Boolean } }.collectAsState(true)
    val monochrome by remember { settings.monochromeFlow.map { it as Boolean } }.collectAsState(false)
    val accent = if (monochrome) Color.White else when (accentColor) {
        HrStyle.RED -> Color(0xFFFF5252)
    }
    // Pinned order; ids without a tag are skipped.
    val pinned = pinnedIds.mapNotNull { id -> tags.firstOrNull { it.tagId == id } }
    val time = remember { mutableStateOf(LocalDateTime.now()) }
    val nowMillis = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val minute = remember { mutableStateOf(0) }
    val lastTouch = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val active = remember { mutableStateOf(true) }
    val running = remember { mutableStateOf<Any?>(null) }
    val message = remember { mutableStateOf<AodOutcome?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // Each failure (with shake on) shakes the tag list sideways.
    val failures = remember { mutableIntStateOf(0) }
    val shakeOffset = remember { Animatable(0f) }
    LaunchedEffect(failures.intValue) {
        if (failures.intValue == 0) return@LaunchedEffect
        repeat(3) { shakeOffset.animateTo(12f, tween(40)); shakeOffset.animateTo(-12f, tween(40)) }
        shakeOffset.animateTo(0f, tween(40))
    }
    val dimmed = lastTouch.longValue == 0L
    val hapticFeedback = LocalHapticFeedback.current
    // A long press hands the tag to the quick controls (the Dispatcher's remote-mode role); their
    // sheet stays up while a tag is loaded there, and Back closes it.
    val listener = remember(activity) { Dispatcher(activity, 18) }
    val quick by activity.garmeVio.state.collectAsState()
    BackHandler(quick.tag != null, RemoteModeAction(2, activity))

    LaunchedEffect(dimmed) { ClockTicker(dimmed, time, nowMillis, minute).run() }
    LaunchedEffect(dimmed, lastTouch.longValue, autoDim) { DisplayModeUpdater(activity, dimmed, autoDim, active, lastTouch).run() }
    LaunchedEffect(message.value) { ClearMessageAfterDelay(activity, message).run() }
    LaunchedEffect(error.value) { ClearErrorAfterDelay(error).run() }
    // FennoLin's latest log of each pinned FennoLin tag's item and the live heart rate, polled
    // every 2 s (every 30 s while dimmed).
    val pollTags = remember { mutableStateOf(tags) }
    val pollPinned = remember { mutableStateOf(pinnedIds) }
    SideEffect { pollTags.value = tags; pollPinned.value = pinnedIds }
    val heartRate = remember { mutableStateOf<Int?>(null) }
    val events = remember { mutableStateOf<Map<Long, EventSummary>>(emptyMap()) }
    LaunchedEffect(dimmed) { PollLoop(dimmed, activity, pollTags, pollPinned, heartRate, events).run() }
    // A run's end (RunResultCallback) shows here: the outcome line, the error, the shake and the cue.
    DisposableEffect(activity) {
        activity.outcomeView = { tag, state ->
            activity.pendingTag.value = tag
            message.value = AodOutcome(state.message.substringBefore(" \u2022 "), state.message.substringAfter(" \u2022 ", ""), !state.isError)
            if (state.isError) error.value = state.message
            // The settings as they are now: this handler outlives compositions that read them.
            if (state.isError && shakeFlow.value) failures.intValue++
            if (vibrationFlow.value) activity.services.feedback.play(if (state.isError) 1 else 5)
        }
        onDispose { activity.outcomeView = null }
    }
    // A tag requested by the controller runs once, as a tap's second step does.
    LaunchedEffect(selected) {
        val tag = selected ?: return@LaunchedEffect
        activity.selectedTag.value = null
        activity.pendingTag.value = tag
        running.value = tag.tagId
        val callback = RunResultCallback(StateCallback(running, 15), activity, tag, 5)
        TagExecutor.execute(activity.services.tagRunner, tag.tagId, tag.activationMode, TriggerSource.IN_APP, activity.launcher, callback, 0)
    }
    // The status toast: each run's status from here on, until a finished one is dismissed after 2.2 s.
    val runStatus = remember { mutableStateOf<SwitchState?>(null) }
    LaunchedEffect(Unit) { activity.services.runner.state.drop(1).collect { runStatus.value = it } }
    LaunchedEffect(runStatus.value) { dismissAfterDelay(runStatus.value) { runStatus.value = null } }
    // A tap goes through the first commit's RemoteListContent: with confirm runs on
    // (aod_confirm_actions, on until set) the first tap only arms a tag ("TAP AGAIN") and a second
    // tap on it runs it; the running id shows on the card until the run ends.
    val confirm by remember { settings.confirmActionsFlow.map { it as Boolean } }.collectAsState(true)
    val confirmState = remember { mutableStateOf<Any?>(true) }
    SideEffect { confirmState.value = confirm }
    val armedId = remember { mutableStateOf<Any?>(null) }
    val tap = remember(activity) { RemoteListContent(activity, lastTouch, confirmState, armedId, running) }
    val run: (TagEntity) -> Unit = { tag ->
        if (haptics) hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        tap(tag)
    }

    val density = LocalDensity.current
    AppTheme(darkTheme = true, dynamicColor = dynamicTheme) {
        CompositionLocalProvider(LocalDensity provides Density(density.density, density.fontScale * buttonSize)) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .clickable { lastTouch.longValue = System.currentTimeMillis() }
                    .systemBarsPadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Dimmed, the clock steps sideways each minute so it does not burn in.
                Column(Modifier.offset(x = if (dimmed) (minute.value * 4).dp else 0.dp)) {
                    if (showClock) {
                        Text(AodFormatters.TIME_FORMAT.format(time.value), color = Color.White, fontSize = 48.sp)
                        Text(AodFormatters.DATE_FORMAT.format(time.value), color = Color.White.copy(alpha = 0.6f))
                    }
                    val outcome = message.value
                    if (outcome != null) {
                        Text(
                            outcome.title + " \u2022 " + outcome.detail,
                            color = if (outcome.success) accent else MaterialTheme.colorScheme.error,
                        )
                    }
                    error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    heartRate.value?.let { bpmReadout(it, accent.toArgb().toLong() and 0xFFFFFFFFL, false, Modifier.testTag("remote_bpm")) }
                }
                if (!dimmed) {
                    LazyColumn(Modifier.offset { IntOffset(shakeOffset.value.roundToInt(), 0) }, verticalArrangement = Arrangement.spacedBy(if (layoutMode == LayoutMode.HERO) 12.dp else 4.dp)) {
                        itemsIndexed(pinned, key = { _, tag -> tag.tagId }) { index, tag ->
                            val status = if (running.value == tag.tagId) AodStatus.RUNNING else AodStatus.IDLE
                            val shape = RoundedCornerShape(if (layoutMode == LayoutMode.HERO) 24.dp else 12.dp)
                            // Glow rings the tag that ran last; the controller's slot gets a faint ring.
                            val ring = when {
                                glow && pending?.tagId == tag.tagId -> accent
                                index == slot -> Color.White.copy(alpha = 0.3f)
                                else -> Color.Transparent
                            }
                            // A FennoLin tag shows its item's latest log: amount, unit and when.
                            val event = tag.fennoLinItemId?.let { events.value[it] }
                            val logState = if (event != null) AodLogState(event.timestamp, event.heartRate, event.countToday, event.name)
                                else AodLogState(tag.lastTriggeredAt, null, null, null)
                            val value = message.value?.takeIf { pending?.tagId == tag.tagId }?.detail ?: event?.amount
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .clip(shape)
                                    .background(Color.White.copy(alpha = 0.08f))
                                    .border(1.dp, ring, shape)
                                    .combinedClickable(onLongClick = { listener.onTagTap(tag.tagId) }) { run(tag) }
                                    .testTag("remote_tag_" + tag.tagId),
                            ) {
                                if (layoutMode == LayoutMode.HERO) {
                                    AodLogComposable(
                                        buttonTheme != ControllerInfo.NORMAL, value, logState, nowMillis.longValue, true, accent,
                                        tag, armedId.value == tag.tagId, accent, tag.friendlyName, event?.unit, status, "Run",
                                    )
                                } else {
                                    AodTapPromptComposable(
                                        buttonTheme != ControllerInfo.NORMAL, tag, armedId.value == tag.tagId, accent, status, tag.friendlyName,
                                        logState, nowMillis.longValue, true, accent, value, event?.unit,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            AnimatedVisibility(runStatus.value != null, Modifier.testTag("remote_status"), slideInVertically() + fadeIn(), slideOutVertically() + fadeOut()) {
                StatusIconAnimation(runStatus.value, 0f)
            }
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                AnimatedVisibility(quick.tag != null, Modifier.testTag("remote_quick_controls"), slideInVertically { it } + fadeIn(), slideOutVertically { it } + fadeOut()) {
                    RemoteModeSheet(16f, activity)
                }
            }
        }
    }
}
