package aod

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import aod.settings.LayoutMode
import app.AodViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import selriRen.id

/** A screen state that starts from the stored value once it is read. */
@Composable
private fun <T> stored(initial: T, flow: Flow<T>): MutableState<T> {
    val state = remember { mutableStateOf(initial) }
    LaunchedEffect(Unit) { state.value = flow.first() }
    return state
}

/**
 * Remote mode's settings (AodLogListContent): the pinned tags in the remote's order, the other tags,
 * then look and behaviour. Back or [onDone] closes it.
 */
@Composable
fun RemoteModeSettingsScreen(viewModel: AodViewModel, onDone: () -> Unit) {
    val all by viewModel.tags.collectAsState()
    val pinned by viewModel.pinnedTagIds.collectAsState()
    val prefs = viewModel.container.preferences
    val settings = viewModel.container.aodSettings
    val cards = ArrayList(pinned.mapNotNull { id -> all.firstOrNull { it.id == id } })
    val rows = ArrayList(all.filter { it.id !in pinned })
    val armedId = remember { mutableStateOf<String?>(null) }
    val layout = stored(LayoutMode.HERO, prefs.layoutMode)
    val glow = stored(true, prefs.glow)
    val keepOn = stored(false, settings.remoteAutoDimFlow.map { it == false })
    val scale = stored(1f, prefs.buttonSize)
    val haptics = stored(true, prefs.haptics)
    val confirm = stored(true, prefs.confirmBeforeRun)
    val showAdvanced = remember { mutableStateOf(false) }
    val vibration = stored(true, prefs.vibration)
    val shake = stored(false, prefs.shake)
    val clearConfirm = remember { mutableStateOf(false) }
    BackHandler(onBack = onDone)
    LazyColumn(Modifier.testTag("remote_settings")) {
        AodLogListContent(cards, rows, viewModel, armedId, layout, glow, keepOn, scale, haptics, confirm, showAdvanced, vibration, shake, clearConfirm)
    }
}
