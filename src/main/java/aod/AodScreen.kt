/*
 * Provides three stateless row composables for a settings list: a labelled switch row, a section
 * label, and a card for one item with three icon buttons. None of them keeps state of its own.
 * Every change goes out through the callbacks, and the caller owns the values passed back in.
 * Whether each control is enabled also comes from the caller.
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

import model.AodItem

/**
 * Both the row and the switch report a toggle, and each sends the negation of the current value.
 * For example, when enabled is true, a tap anywhere on the row sends false. The switch only moves
 * once the caller recomposes with the new value.
 */
@Composable
fun StatusRow(
    title: String,
    value: String,
    enabled: Boolean,
    onToggle: (Boolean) -> Unit
) {
    // The clickable modifier comes before the padding, so the padded margin around the text also
    // accepts taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onToggle(!enabled) }
            .padding(horizontal = 4.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the text column all width left after the spacer and switch, keeping the
        // switch pinned to the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, fontWeight = FontWeight.Medium)
            Text(
                text = value,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.width(12.dp))
        Switch(checked = enabled, onCheckedChange = onToggle)
    }
}

/**
 * Section label with extra top padding, so consecutive labels read as separate groups.
 */
@Composable
fun ItemTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 4.dp, top = 20.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Each button is gated by its own flag. The up arrow calls onClick only while running is true, the
 * down arrow calls onTap only while selected is true, and the close button calls onToggle only
 * while armed is true. The callbacks take no arguments, so the caller must capture which item the
 * card belongs to.
 */
@Composable
fun ItemCard(
    item: AodItem,
    running: Boolean,
    selected: Boolean,
    armed: Boolean,
    onClick: () -> Unit,
    onTap: () -> Unit,
    onToggle: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16),
        color = MaterialTheme.colorScheme.surfaceContainerHighest
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted name takes the remaining width, so the three buttons stay at the right
            // edge however long the name is.
            Text(text = item.name, modifier = Modifier.weight(1f))
            IconButton(onClick = onClick, enabled = running) {
                Icon(Icons.Filled.KeyboardArrowUp, contentDescription = null)
            }
            IconButton(onClick = onTap, enabled = selected) {
                Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
            }
            IconButton(onClick = onToggle, enabled = armed) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }
    }
}

