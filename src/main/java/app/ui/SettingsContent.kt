/*
 * Draws the watch-appearance settings as one of three blocks chosen by an index, all reading one
 * WearableLook out of a shared MutableState. Each branch casts state.value to WearableLook and
 * hands each field's current value to a row helper (searchField, lookOptions or settingRow),
 * together with a LoadingState built from the same state and a number that is different for each
 * control, from 2 to 16. Those LoadingState objects are wrapped in remember, so each is created on
 * first composition at its call site and reused on later recompositions. Most controls come after
 * a heading from sectionHeading.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.controller.AutomaticLightControlState

/** Settings and editor content blocks; [index] picks the block drawn for [state]. */
class SettingsContent(
    private val state: MutableState<Any?>,
    private val index: Int,
) {
  /**
   * Making invoke an operator lets callers draw a block with SettingsContent(state, i)(). This
   * when has no else branch, so any index other than 0, 1 or 2 draws nothing.
   */
  @Composable
  operator fun invoke() {
      // Each branch casts state.value to the type it expects, so an index paired with the wrong
      // kind of value throws ClassCastException. Any index outside 0 to 24, negative ones
      // included, falls through to the Boolean "Advanced" toggle.
      // Blocks 3 to 24 and the "Advanced" toggle (the editor's) stand in the pending SettingsContentEditorBlocks.kt.
      when (index) {
          // Block 0 covers look and layout: theme, layout, tile size, tile shape, the two colour
          // pickers and the tile-label toggle, numbered 2 to 8.
          0 -> {
              sectionHeading("UI theme")
              // Theme choices come from WearableLook.accentNames, converted to a list, instead of
              // a literal list like the pickers below. The remember block has no key, so the
              // LoadingState made here keeps the state passed on first composition.
              searchField(WearableLook.accentNames.toList(), (state.value as
                      WearableLook).theme, remember { LoadingState(state, 2) })
              sectionHeading("Layout")
              // Each Pair links a short code to its display text, for example "compact" with
              // "Compact".
              searchField(listOf(Pair("grid", "Grid"), Pair("compact", "Compact"), Pair("list",
                      "List")), (state.value as WearableLook).layout, remember { LoadingState(state,
                      3) })
              sectionHeading("Tile size")
              searchField(listOf(Pair("standard", "Comfortable"), Pair("large", "Large"), Pair("xl",
                      "Extra large")), (state.value as WearableLook).size,
                      remember { LoadingState(state, 4) })
              sectionHeading("Tile shape")
              searchField(listOf(Pair("soft", "Rounded"), Pair("square", "Square")),
                      (state.value as WearableLook).shape, remember { LoadingState(state, 5) })
              sectionHeading("Active colour")
              // The two colour pickers differ only in their palette and the Boolean third
              // argument, which is false here and true for the frame colour below.
              lookOptions(WearableLook.accentColors, (state.value as WearableLook).activeColor,
                      false, remember { LoadingState(state, 6) })
              sectionHeading("Frame colour")
              lookOptions(WearableLook.frameColors, (state.value as WearableLook).frame, true,
                      remember { LoadingState(state, 7) })
              settingRow("Names on tiles", "Grid layout; icons only when off",
                      (state.value as WearableLook).showLabels, remember { LoadingState(state, 8) })
          }
          // Block 1 covers the header area. All its controls still read the same WearableLook and
          // are numbered 9 to 13.
          1 -> {
              sectionHeading("Header")
              searchField(listOf(Pair("hero", "Big heart"), Pair("large", "Heart + BPM"),
                      Pair("small", "Small"), Pair("number", "BPM only"), Pair("off", "Off")),
                      (state.value as WearableLook).header, remember { LoadingState(state, 9) })
              settingRow("Heartbeat animation", "The heart beats at your live pulse",
                      (state.value as WearableLook).heartbeat, remember { LoadingState(state, 10) })
              settingRow("Pulse BPM number",
                      "The number flares with each beat. Off keeps it still", (state.value as
                      WearableLook).pulseBpm, remember { LoadingState(state, 11) })
              sectionHeading("BPM colour")
              searchField(listOf(Pair("live", "Heart-rate gradient"), Pair("accent",
                      "Fixed accent"), Pair("white", "Monochrome")), (state.value as
                      WearableLook).bpmColor, remember { LoadingState(state, 12) })
              sectionHeading("Clock")
              searchField(listOf(Pair("24", "24 h"), Pair("12", "12 h"), Pair("off", "Hidden")),
                      (state.value as WearableLook).clock, remember { LoadingState(state, 13) })
          }
          // Block 2 holds only the three band behaviour toggles, numbered 14 to 16, with no
          // section heading.
          2 -> {
              settingRow("Keep band screen on", "While TapRelay is open on the band",
                      (state.value as WearableLook).keepAwake, remember { LoadingState(state, 14) })
              settingRow("Buzz on tap", "A short buzz when a tile is pressed", (state.value
                      as WearableLook).haptics, remember { LoadingState(state, 15) })
              settingRow("High pulse buzz", "A gentle nudge after 120+ BPM holds for 10 s",
                      (state.value as WearableLook).pulseBuzz, remember { LoadingState(state, 16) })
          }
      }
  }
}
