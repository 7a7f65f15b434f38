/*
 * The home screen. It collects the licence state from HomeViewModel, and the tags, pinned ids and
 * editor state from AodViewModel. It then shows exactly one main panel, in priority order. Two
 * effects consume edit requests and new tag ids. SheetState adapts dialogTagView into a
 * MutableState, so the card view opens and closes the same sheet. lastUsed divides the elapsed
 * milliseconds by 60,000 with integer division: 150,000 ms gives "2 min".
 */
package app.devices.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import selriRen.id
import selriRen.name
import tags.TagActionListener

/**
 * The home screen: the licence state and the saved tags, pinned ones first, each with run, edit,
 * duplicate, pin and delete. Taps and edit requests go through [listener] (Dispatcher kind 16).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewModel: HomeViewModel, tags: AodViewModel, listener: TagActionListener) {
    val state by viewModel.uiState.collectAsState()
    val list by tags.uiState.collectAsState()
    val pinned by tags.pinnedTagIds.collectAsState()
    val editor by tags.editorState.collectAsState()
    val scope = rememberCoroutineScope()
    // adding opens AddActionScreen. editing holds the tag that screen starts from, or null for a
    // new action.
    var adding by remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<Any?>(null) }
    var remoteSettings by remember { mutableStateOf(false) }
    // The log panel: the tap history (LogRows).
    var log by remember { mutableStateOf(false) }
    // The card view (TagListContent): a tap on a card opens its edit sheet.
    var cards by remember { mutableStateOf(false) }
    // Remembered per AodViewModel, so a new view model gets a new adapter.
    val opened = remember(tags) { SheetState(tags) }
    // A fixed empty list state, handed to TagListContent twice.
    val none = remember { mutableStateOf(emptyList<selriRen.TagEntity>()) }
    val running = remember { mutableStateOf(emptySet<String>()) }
    LaunchedEffect(tags) {
        // Ids with no matching tag in the current list are skipped. Example: a MAGIC_ACTION tag
        // gives which = 1, and a web tag gives 2.
        for (id in tags.editRequests) tags.uiState.value.tags.firstOrNull { it.id == id }?.let { tag ->
            // Magic Actions, web requests, phone and open-app actions open their own editor (StateUpdater 1/2).
            val which = if (tag.targetType == app.model.TargetType.MAGIC_ACTION) 1 else if (tag.isWeb() || tag.targetType == app.model.TargetType.PHONE || tag.isOpen()) 2 else -1
            // A value of -1 goes to the regular editor. Otherwise the tag is stored in editing and
            // the add-action screen opens.
            if (which < 0) tags.editTag(tag) else { StateUpdater(tag, editing, which).invoke(); adding = true }
        }
    }
    // Resetting to null after startNewTag makes a later request carrying the same id count as a
    // new value.
    LaunchedEffect(tags) { tags.newTagId.collect { id -> if (id != null) { tags.startNewTag(id); tags.newTagId.value = null } } }
    val sheetTag by tags.dialogTagView.collectAsState()
    // The sheet's tag is looked up in the current list. If that tag is gone, shown is null and no
    // sheet appears.
    val shown = sheetTag?.let { open -> list.tags.firstOrNull { it.id == open.id } }
    // The NFC notice appears only once loading is done and NFC is off. The add button hides while
    // the wizard runs or a sheet is open.
    Scaffold(topBar = { TopAppBar(title = { Text("TapRelay") }, actions = { TextButton({ log = !log }) { Text(if (log) "Tags" else "Log") }; TextButton({ cards = !cards }) { Text(if (cards) "List" else "Cards") }; TextButton({ adding = true }) { Text("Add action") } }) }, bottomBar = { if (!list.loading && !list.nfcEnabled) NfcOffNotice() }, floatingActionButton = {
        if (!editor.active && shown == null) ExtendedFloatingActionButton(remember(tags) { ViewModelActions(tags, 29) }) { Text("Add tag") }
    }) { paddings ->
        Column(Modifier.padding(paddings).fillMaxSize()) {
            // Pro takes priority over the trial. An active trial with 3 days left reads "Trial: 3
            // days left".
            val licence = when {
                state.isPro -> "Pro"
                state.isTrialActive -> "Trial: ${state.trialDaysRemaining} days left"
                else -> "Unlicensed"
            }
            Text(licence, Modifier.padding(16.dp), style = MaterialTheme.typography.labelLarge)
            app.geofence.ui.PlacesButton(tags)
            ControllersButton(tags)
            ConnectionsEntry(viewModel, tags)
            Row {
                // ContextAction kind 0 starts remote mode from this context.
                TextButton(ContextAction(LocalContext.current, 0)) { Text("Remote Mode") }
                TextButton({ remoteSettings = true }) { Text("Remote settings") }
                app.ui.BandButton()
            }
            // Priority order: remote settings, then the add-action screen, the wizard, the tag
            // sheet, the log, the cards, and finally the plain list.
            if (remoteSettings) aod.RemoteModeSettingsScreen(tags) { remoteSettings = false } else if (adding) app.editor.AddActionScreen(tags, editing.value) { adding = false; editing.value = null } else if (editor.active) TagWizard(tags) else if (shown != null) TagSheet(tags, shown, pinned) else if (log) Column(Modifier.verticalScroll(rememberScrollState())) { LogRows(tags) } else if (cards) {
                // The first argument is true once loading has finished.
                TagListContent(!list.loading, list.tags, {}, none, none, running, opened, tags, androidx.compose.foundation.layout.PaddingValues(0.dp))
            } else LazyColumn {
                // Pinned tags sort by their position in pinned, and unpinned tags sort as
                // Int.MAX_VALUE. sortedBy is stable, so pinned [b, a] with list [a, b, c] gives b,
                // a, c.
                items(list.tags.sortedBy { pinned.indexOf(it.id).let { i -> if (i < 0) Int.MAX_VALUE else i } }, key = { it.id }) { tag ->
                    val isPinned = tag.id in pinned
                    // A tap is not handled here. It goes to listener.onTagTap with the tag's id.
                    ListItem(
                        headlineContent = { Text(tag.name) },
                        // Read aloud as "<name>. <n> min ago. Tap again to run." (TapHintHandler 1).
                        modifier = Modifier.clickable { listener.onTagTap(tag.id) }.semantics { TapHintHandler(tag.name, lastUsed(tag), tag.enabled)(this) },
                        supportingContent = {
                            Row {
                                TextButton({ tags.runTag(tag) }) { Text("Run") }
                                TextButton({ listener.onTagEdit(tag.id) }) { Text("Edit") }
                                TextButton({ tags.duplicateTag(tag) }) { Text("Duplicate") }
                                // Pinning runs in the screen's coroutine scope, so it is cancelled
                                // if the screen leaves composition.
                                TextButton({ scope.launch { FilterDevicesAction(tags, tag.id)() } }) { Text(if (isPinned) "Unpin" else "Pin") }
                                // Pinned tags keep their own order (MoveStepSuspend).
                                if (isPinned) TextButton(app.editor.TagActionClick(tags, tag, 2)) { Text("Up") }
                                // TagActionClick kind 4 handles the deletion.
                                TextButton(app.editor.TagActionClick(tags, tag, 4)) { Text("Delete") }
                                TextButton(ActionRunner(tags, tag, 7)) { Text("Options") }
                            }
                        },
                    )
                }
            }
        }
    }
}

/** The edit sheet's tag as the MutableState TagListContent opens cards through. */
class SheetState(private val vm: AodViewModel) : androidx.compose.runtime.MutableState<selriRen.TagEntity?> {
    /**
     * Keeps no value of its own. Reading returns dialogTagView. Writing null dismisses the dialog,
     * and writing a tag shows its details.
     */
    override var value: selriRen.TagEntity?
        get() = vm.dialogTagView.value
        set(tag) { if (tag == null) vm.dismissTagDialog() else vm.showTagDetails(tag) }
    /**
     * Destructuring gives the same getter and a setter lambda that writes through value.
     */
    override fun component1() = value
    override fun component2(): (selriRen.TagEntity?) -> Unit = { value = it }
}

/** How long ago a tag last ran, e.g. "5 min"; null before its first run. */
fun lastUsed(tag: selriRen.TagEntity): String? = tag.lastTriggeredAt?.let { "${(System.currentTimeMillis() - it) / 60_000} min" }
