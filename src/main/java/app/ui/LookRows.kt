package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A heading over one row of look options. */
@Composable
fun sectionHeading(text: String) {
    Text(text = text, modifier = Modifier.padding(top = 14.dp, bottom = 6.dp), style = MaterialTheme.typography.labelLarge)
}

/** Chips for (value, label) [options]; the chip of [selected] is marked and a tap passes its value. */
@Composable
fun searchField(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(options) { (value, label) ->
            FilterChip(selected = value == selected, onClick = { onSelect(value) }, label = { Text(label) })
        }
    }
}

/** Saves look option [key] (the state holds the band screen's WearableLook). */
@Suppress("UNCHECKED_CAST")
fun setLookOption(state: MutableState<*>, key: String, value: String) = saveLookValue(state as MutableState<WearableLook>, key, value)

@Suppress("UNCHECKED_CAST")
fun setLookToggle(state: MutableState<*>, key: String, value: Boolean) = saveLookToggle(state as MutableState<WearableLook>, key, value)

/** The look presets; a tap sets the preset's accent and tone. */
@Composable
fun presetRow(state: MutableState<WearableLook>) {
    @Suppress("UNCHECKED_CAST")
    val apply = androidx.compose.runtime.remember(state) { LoadingState(state as MutableState<Any?>, 1) }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(WearableLook.presets) { preset ->
            FilterChip(
                selected = state.value.accent == preset.accent && state.value.tone == preset.tone,
                onClick = { apply(preset) },
                label = { Text(preset.name) },
            )
        }
    }
}
