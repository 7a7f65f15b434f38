/*
 * Draws the tag list screen from the tags and state holders the caller passes in. With no tags it
 * shows an empty-state message. Otherwise a scrolling column holds an optional queue summary, a
 * count label and one card per tag. It reads the active, scanned and selected states and writes
 * only openedTagState, when a card is tapped, so the caller reacts to that change to open a tag.
 * Because the MutableState values are read during composition, changing any of them redraws this
 * content.
 */
package app.devices.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import selriRen.TagEntity

@Composable
fun TagListContent(
    enabled: Boolean,
    tags: List<TagEntity>,
    onSelect: () -> Unit,
    activeTagsState: MutableState<List<TagEntity>>,
    scannedTagsState: MutableState<List<TagEntity>>,
    selectedIdsState: MutableState<Set<String>>,
    openedTagState: MutableState<TagEntity?>,
    viewModel: TagEditorViewModel,
    paddingValues: PaddingValues,
) {
    Column(Modifier.padding(paddingValues).fillMaxSize()) {
        // The loading indicator is drawn above the content rather than in place of it, so tags
        // still show while disabled.
        if (!enabled) {
            LoadingIndicator()
        }
        if (tags.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("No tags yet", style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(8.dp))
                Text(
                    "Add an NFC sticker and turn it into a physical smart-home button.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                // The summary appears only when at least one queue has entries. Because padding
                // follows clickable, the 8dp gap under it also responds to taps.
                if (activeTagsState.value.isNotEmpty() || scannedTagsState.value.isNotEmpty()) {
                    Surface(
                        modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect).padding(bottom = 8.dp),
                        shape = RoundedCornerShape(14.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        TagQueueSummary(activeTagsState, scannedTagsState)
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth().padding(4.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Uses the singular only for exactly one tag: 1 gives "1 active tag", 3 gives
                    // "3 active tags".
                    Text(
                        text = if (tags.size == 1) "1 active tag" else "${tags.size} active tags",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.outline,
                    )
                }
                for (tag in tags) {
                    // A tag is marked selected when its tagId is in the selected set. The set is
                    // read for each card, so selection changes redraw the cards.
                    val selected = tag.tagId in selectedIdsState.value
                    ElevatedCard(
                        onClick = { openedTagState.value = tag },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                        shape = RoundedCornerShape(20.dp),
                    ) {
                        // The card body comes from invoking the CheckedCard value built for this
                        // tag, the view model and the selection flag.
                        with(CheckedCard(tag, viewModel, selected)) { invoke() }
                    }
                }
                // Leaves 80dp of scrollable space after the last card.
                Spacer(Modifier.height(80.dp))
            }
        }
    }
}
