/*
 * Builds the always-on display settings screen and its parts: a battery icon chosen by level band,
 * a scrolling column of item rows, and the screen itself. The screen collects the view model's
 * flows as Compose state. It splits the items into those named in the page id order and the rest,
 * and shows both groups as labels in one lazy list. An info button replaces the whole screen with
 * an outcome dialog until that dialog is dismissed.
 */
package aod

import android.graphics.drawable.BitmapDrawable
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import common.OutcomeDialog
import model.AodItem
import viewmodel.AodViewModel

// Icon drawables: one row per level band, three variants per row
val iconResIds = arrayOf(
    intArrayOf(R.drawable.carved_widget_24dp, R.drawable.carved_widget_gap_24dp, R.drawable.carved_widget_double_24dp),
    intArrayOf(R.drawable.carved_sparse_24dp, R.drawable.carved_sparse_gap_24dp, R.drawable.carved_sparse_double_24dp),
    intArrayOf(R.drawable.carved_dense_24dp, R.drawable.carved_dense_gap_24dp, R.drawable.carved_dense_double_24dp),
    intArrayOf(R.drawable.carved_glyphs_24dp, R.drawable.carved_glyphs_gap_24dp, R.drawable.carved_glyphs_double_24dp)
)

/**
 * Levels below 75 use row 0, 75 to 99 use row 1, 100 to 124 use row 2, and 125 or more use row 3;
 * a level of 110 picks row 2. Within this function col is only ever set to 0, so the first variant
 * of the chosen row is drawn.
 */
@Composable
fun BatteryIcon(
    batteryLevel: Int,
    modifier: Modifier
) {
    val resources = LocalContext.current.resources
    // One row per level band, three variants per row, loaded from bitmap drawables
    val iconRes = remember(resources) {
        // The bitmaps are decoded once per Resources instance and reused across recompositions.
        Array(4) { row ->
            Array(3) { col ->
                val bitmap = (resources.getDrawable(iconResIds[row][col], null) as BitmapDrawable).bitmap
                bitmap.asImageBitmap()
            }
        }
    }
    // Keyed on the bitmap array, the painters are rebuilt only when the bitmaps are.
    val rows = remember(iconRes) {
        Array(4) { row -> Array(3) { col -> BitmapPainter(iconRes[row][col]) } }
    }

    // Latest battery level, readable from the effect
    val batteryLevelState = rememberUpdatedState(batteryLevel)
    // Calculate the initial row based on battery level
    val row = remember {
        // This remember has no key, so the value is computed from the level at first composition
        // only; later levels reach it through the effect below.
        mutableIntStateOf(
            when {
                batteryLevel < 75 -> 0
                batteryLevel < 100 -> 1
                batteryLevel < 125 -> 2
                else -> 3
            }
        )
    }

    val col = remember { mutableIntStateOf(0) }

    // Update the row and column from the current battery level
    LaunchedEffect(batteryLevel) {
        // Keyed on the battery level, this runs again whenever the level changes. It reads through
        // the updated state, so it sees the level current at launch rather than the first one.
        row.intValue = when {
            // Uses the same bands as the initial value; a level of exactly 75 fails the first test
            // and lands in row 1.
            batteryLevelState.value < 75 -> 0
            batteryLevelState.value < 100 -> 1
            batteryLevelState.value < 125 -> 2
            else -> 3
        }
        // Start from the first column
        col.intValue = 0
    }

    // Reading both state values here makes a change to either one recompose the image with a
    // different painter.
    Image(
        painter = rows[row.intValue][col.intValue],
        contentDescription = null,
        modifier = modifier
    )
}

/**
 * The items list must not be empty, because first() throws on an empty list even when uniform is
 * true. An item is RUNNING if its id equals runningId, otherwise ARMED if it equals armedId,
 * otherwise IDLE. If both ids match the same item, RUNNING wins because it is checked first.
 */
@Composable
fun ItemColumn(
    items: List<AodItem>,
    stats: Map<String, ItemStats>,
    armedId: String?,
    runningId: String?,
    accentColor: Long,
    primaryColor: Long,
    secondaryColor: Long,
    active: Boolean,
    compact: Boolean,
    uniform: Boolean,
    onItemClick: (AodItem) -> Unit,
    modifier: Modifier
) {
    // The column scrolls on its own. Rows are spaced 4 dp apart in compact mode and 10 dp
    // otherwise.
    Column(
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 10.dp)
    ) {
        val first = items.first()
        // Unless all rows look the same, the first item gets the lead row
        if (!uniform) {
            // A blank name falls back to fallbackName, and to an empty string when that is null.
            val title = first.name.ifBlank { first.fallbackName ?: "" }
            // Items without an entry in stats get ItemStats.EMPTY, so every row receives a value.
            val itemStats = stats[first.id] ?: ItemStats.EMPTY
            val state = when (first.id) {
                runningId -> ItemRunState.RUNNING
                armedId -> ItemRunState.ARMED
                else -> ItemRunState.IDLE
            }
            // Only the first item goes to LeadItemRow; every other item goes to ItemRow with the
            // same arguments.
            LeadItemRow(
                first, title, itemStats, accentColor, state, primaryColor, secondaryColor, active, compact,
                { onItemClick(first) }
            )
        }
        // With three items and uniform false, the lead row shows item 0 and the loop draws items 1
        // and 2. With uniform true, all three go through the loop.
        val rest = if (uniform) items else items.drop(1)
        for (item in rest) {
            val title = item.name.ifBlank { item.fallbackName ?: "" }
            val itemStats = stats[item.id] ?: ItemStats.EMPTY
            val state = when (item.id) {
                runningId -> ItemRunState.RUNNING
                armedId -> ItemRunState.ARMED
                else -> ItemRunState.IDLE
            }
            ItemRow(
                item, title, itemStats, accentColor, state, primaryColor, secondaryColor, active, compact,
                { onItemClick(item) }
            )
        }
        // Leaves a gap after the last row.
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Settings screen for the always-on display.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AodSettingsScreen(
    vm: AodViewModel,
    onDone: () -> Unit
) {
    // Observe UI state
    val state = vm.uiState.collectAsState()
    val pageIds = vm.pageIds.collectAsState()
    val nfcEnabled = vm.nfcEnabled.collectAsState()
    val proximityEnabled = vm.proximityEnabled.collectAsState()
    val fade = vm.fade.collectAsState()
    val buttons = vm.buttons.collectAsState()
    val highlightColor = vm.highlightColor.collectAsState()
    val saturation = vm.saturation.collectAsState()
    val accentColor = vm.accentColor.collectAsState()
    val primaryColor = vm.primaryColor.collectAsState()
    val secondaryColor = vm.secondaryColor.collectAsState()

    val saveInFlight = remember { mutableStateOf(false) }
    // Remembered so the scroll position is kept across recompositions.
    val listState = rememberLazyListState()
    // State for showing outcome dialog
    val showOutcomeDialog = remember { mutableStateOf(false) }

    // Show outcome dialog if needed
    if (showOutcomeDialog.value) {
        // Returning here skips both the Scaffold and the BackHandler below. While the dialog
        // shows, the list is not composed and back presses are not sent to onDone. Dismissing
        // clears the flag, and the next recomposition brings the screen back.
        OutcomeDialog { showOutcomeDialog.value = false }
        return
    }

    // Handle back press
    BackHandler(enabled = true) { onDone() }

    // Items in page order, skipping ids without a matching item
    val ordered = pageIds.value.mapNotNull { pageId ->
        state.value.items.firstOrNull { it.id == pageId }
    }
    // Entries keep their original order here. For example, with items A, B and C and page ids [C,
    // X, A], ordered becomes [C, A] because X has no item, and available becomes [B]. A page id
    // listed twice yields the same item twice.
    val available = state.value.items
        .filterNot { pageIds.value.contains(it.id) }

    // The scaffold's inner padding becomes the list's content padding, so the first entry starts
    // below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onDone) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = { showOutcomeDialog.value = true }) {
                        // Setting the flag makes the next recomposition take the early return and
                        // show the dialog.
                        Icon(Icons.Filled.Info, contentDescription = null)
                    }
                }
            )
        }
    ) { paddingValues ->
        LazyColumn(state = listState, contentPadding = paddingValues) {
            // Ordered entries come first, then the available ones. Both show item.name directly,
            // with no fallback for blank names, unlike ItemColumn.
            items(ordered) { item ->
                ItemTitle(text = item.name)
            }
            items(available) { item ->
                ItemTitle(text = item.name)
            }
        }
    }
}
