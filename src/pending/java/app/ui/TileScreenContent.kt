/*
 * Renders the bodies of the home screen's cards: the band status and theme picker, a tag mapping
 * row, generic enum filter chips, a preset list, an info card, the places header and a place row.
 * Each function is an extension on a layout scope (ColumnScope, FlowRowScope or LazyItemScope), so
 * it can only be called inside that layout. None keeps state of its own. They read the values
 * passed in and send user actions back through callbacks, HomeViewModel calls, or writes to the
 * MutableState holders that the caller owns and reads back when it recomposes.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.Place
import app.data.PlaceTrigger
import app.data.TagMapping
import app.data.TapAction
import app.home.HomeState
import app.home.HomeViewModel
import app.home.PermissionState
import app.model.RunMode
import app.ui.Preset
import app.presets.PresetRow
import app.presets.allPresets
import kotlin.math.roundToInt

/**
 * Draws the band card: a preview beside the connection status, the tile count and a two-column
 * theme picker. Picking a theme only calls onSelectTheme. The highlight is worked out from config,
 * so it moves only after the caller passes in a config whose keys match the picked theme.
 */
@Composable
internal fun ColumnScope.BandCardContent(
  tiles: ArrayList<*>,
  config: BandConfig,
  status: BandStatus,
  onSelectTheme: (BandTheme) -> Unit,
) {
  Row(
    Modifier.fillMaxWidth().padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp),
    verticalAlignment = Alignment.Top,
  ) {
    BandPreview(tiles, config, 132)
    Column(Modifier.weight(1f)) {
      Text("Xiaomi Smart Band 9", style = MaterialTheme.typography.titleMedium)
      Spacer(Modifier.height(6.dp))
      // appOpen is checked before connected, so "TapRelay open on band" wins whatever connected
      // holds. Both of those cases share the same green dot, and only the case where neither is
      // true falls back to the theme's outline color.
      val (dotColor, statusText) = if (status.appOpen) {
        Color(0xFF3DDC84) to "TapRelay open on band"
      } else if (status.connected) {
        Color(0xFF3DDC84) to "Band connected"
      } else {
        MaterialTheme.colorScheme.outline to "Band not connected"
      }
      Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(8.dp).clip(CircleShape).background(dotColor))
        Spacer(Modifier.width(8.dp))
        Text(statusText, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
      }
      Spacer(Modifier.height(4.dp))
      // tiles is typed ArrayList<*>, so only its size is read here; the elements go to BandPreview
      // unchanged.
      Text("${tiles.size} tiles", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
      Spacer(Modifier.height(18.dp))
      Text("Themes", style = MaterialTheme.typography.labelLarge)
      Spacer(Modifier.height(8.dp))
      // Themes are laid out two per row
      for (themeRow in BandConfig.themes.chunked(2)) {
        Row(
          Modifier.padding(bottom = 8.dp),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.Top,
        ) {
          for (theme in themeRow) {
            // A theme counts as selected only when both accentKey and backgroundKey equal the
            // config's. Matching just one key leaves the theme unhighlighted.
            val selected = config.accentKey == theme.accentKey && config.backgroundKey == theme.backgroundKey
            Row(
              Modifier.weight(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface)
                .clickable { onSelectTheme(theme) }
                .padding(horizontal = 8.dp, vertical = 8.dp),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              // Map.getValue throws NoSuchElementException for a missing key, so every theme in
              // BandConfig.themes needs its backgroundKey in backgroundColors and its accentKey in
              // accentColors. The 8 dp accent dot is centered inside the 16 dp background dot.
              Box(
                Modifier.size(16.dp).clip(CircleShape)
                  .background(Color(BandConfig.backgroundColors.getValue(theme.backgroundKey))),
                contentAlignment = Alignment.Center,
              ) {
                Box(
                  Modifier.size(8.dp).clip(CircleShape)
                    .background(Color(BandConfig.accentColors.getValue(theme.accentKey)))
                )
              }
              Spacer(Modifier.width(6.dp))
              Text(theme.name, style = MaterialTheme.typography.labelMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
          }
          // Keep a lone theme at half width
          if (themeRow.size == 1) {
            Spacer(Modifier.weight(1f))
          }
        }
      }
    }
  }
}

/**
 * Draws one tag mapping row. Tapping the text column stores this mapping in editingMapping, which
 * the caller reads to decide what to edit. The play button, the switch and the delete button call
 * HomeViewModel directly and never touch editingMapping.
 */
@Composable
internal fun ColumnScope.MappingCardContent(
  mapping: TagMapping,
  viewModel: HomeViewModel,
  editingMapping: MutableState<TagMapping?>,
  action: TapAction?,
) {
  Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
    Surface(
      modifier = Modifier.padding(end = 12.dp),
      shape = RoundedCornerShape(8.dp),
      color = MaterialTheme.colorScheme.primaryContainer,
    ) {
      // takeLast(4) keeps only the tail of the id as a short badge, and an id shorter than four
      // characters is shown whole: "A1B2C3" gives "B2C3", while "7F" stays "7F".
      Text(
        mapping.tagId.takeLast(4),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
        style = MaterialTheme.typography.labelMedium,
      )
    }
    Column(Modifier.weight(1f).clickable { editingMapping.value = mapping }) {
      Text(
        action?.name ?: "Mapped Action",
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.titleSmall,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
      // The mode falls back in order: the mapping's own mode, then the action's mode, then
      // RunMode.EXECUTE. With mapping.mode null and action null, the line reads the tagId, a
      // bullet, and EXECUTE's label.
      val mode = mapping.mode ?: action?.mode ?: RunMode.EXECUTE
      Text(
        "${mapping.tagId} \u2022 ${mode.label()}",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
    }
    IconButton(onClick = { viewModel.runMapping(mapping) }) {
      Icon(Icons.Default.PlayArrow, contentDescription = null)
    }
    Switch(checked = mapping.enabled, onCheckedChange = { viewModel.setMappingEnabled(mapping, it) })
    IconButton(onClick = { viewModel.deleteMapping(mapping) }) {
      Icon(Icons.Default.Delete, contentDescription = null)
    }
  }
}

/**
 * Emits one FilterChip per option, in list order. selected is compared with ==, so a null selected
 * leaves every chip unselected. Tapping the chip that is already selected still calls onSelect
 * with that option.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun <T : Enum<T>> FlowRowScope.OptionChips(
  options: List<T>,
  selected: T?,
  onSelect: (T) -> Unit,
  label: (T) -> String,
) {
  for (option in options) {
    FilterChip(
      selected = option == selected,
      onClick = { onSelect(option) },
      label = { Text(label(option)) },
    )
  }
}

/**
 * Tapping a preset resets the caller's form. selectedPreset gets the preset and name gets its
 * name, while query is emptied and items is cleared. All four are plain state writes made in the
 * lambda handed to PresetRow, so what follows depends on how the caller reads these holders.
 */
@Composable
internal fun LazyItemScope.PresetList(
  selectedPreset: MutableState<Preset?>,
  items: SnapshotStateList<String>,
  name: MutableState<String>,
  query: MutableState<String>,
) {
  Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
    for (preset in allPresets) {
      PresetRow(preset, {
        selectedPreset.value = preset
        name.value = preset.name
        query.value = ""
        items.clear()
      })
    }
  }
}

/**
 * Shows a title, a muted body and a full-width button. The button calls onClick and shows
 * buttonLabel, and all the text comes from the caller.
 */
@Composable
internal fun ColumnScope.InfoCardContent(
  title: String,
  body: String,
  onClick: () -> Unit,
  buttonLabel: String,
) {
  Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
    Text(title, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.titleSmall)
    Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
      Text(buttonLabel)
    }
  }
}

@Composable
internal fun LazyItemScope.PlacesHeader(
  places: MutableState<List<Place>>,
  showAddPlace: MutableState<Boolean>,
  permission: MutableState<PermissionState>,
  home: MutableState<HomeState>,
) {
  Row(
    Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The count is read from places.value, so the header recomposes whenever the caller replaces
    // the list.
    Text("Places (${places.value.size})", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
    // The add button is enabled only when permission.value.granted is true and home.value.actions
    // is not empty. Tapping it only sets showAddPlace to true, for the caller to react to.
    TextButton(
      onClick = { showAddPlace.value = true },
      enabled = permission.value.granted && !home.value.actions.isEmpty(),
    ) {
      Icon(Icons.Default.Add, contentDescription = null)
    }
  }
}

/**
 * Draws one place row. The icon tint shows whether the place is enabled, and the switch and delete
 * button pass the change straight to viewModel.
 */
@Composable
internal fun ColumnScope.PlaceCardContent(
  place: Place,
  viewModel: HomeViewModel,
  arriveAction: TapAction?,
  leaveAction: TapAction?,
) {
  Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
    Icon(
      a.a_2.T(),
      contentDescription = null,
      tint = if (place.enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
    )
    Spacer(Modifier.width(14.dp))
    Column(Modifier.weight(1f)) {
      Text(
        place.name,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.titleSmall,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
      // Builds a single summary line. For example, trigger BOTH, arrive action "Lights", leave
      // action "Music" and radius 149.6 give "Arriving and leaving • Lights / Music • 150 m".
      val summary = buildString {
        append(
          when (place.trigger) {
            PlaceTrigger.ARRIVE -> "When I arrive"
            PlaceTrigger.LEAVE -> "When I leave"
            PlaceTrigger.BOTH -> "Arriving and leaving"
          }
        )
        append(" \u2022 ")
        // The name after the first bullet comes from arriveAction for every trigger, with "item"
        // when it is null. The leave name is added only for BOTH, and only when leaveAction is not
        // null.
        append(arriveAction?.name ?: "item")
        if (place.trigger == PlaceTrigger.BOTH && leaveAction != null) {
          append(" / ")
          append(leaveAction.name)
        }
        // roundToInt rounds half up, so a radius of 99.5 shows as "100 m".
        append(" \u2022 ${place.radius.roundToInt()} m")
      }
      Text(summary, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
    Switch(checked = place.enabled, onCheckedChange = { viewModel.setPlaceEnabled(place, it) })
    IconButton(onClick = { viewModel.deletePlace(place) }) {
      Icon(Icons.Default.Delete, contentDescription = null)
    }
  }
}
