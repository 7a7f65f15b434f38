/*
 * Compose UI for quick controls of a tag's device, driven by the GarmeVioViewModel's state flow.
 * ControlsContent puts a title row with a close action above ControlsPanel, and the panel builds
 * only the controls the probed capabilities allow. Every control hands a kind number to a callback
 * object bound to the view model, so the commands themselves go through the view model. Each
 * composable collects the state itself and recomposes on every change.
 */
@file:JvmName("DbUtil")

package composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.garmevio.BrightnessSliderCallback
import app.garmevio.DeviceSettingAction
import app.garmevio.GarmeVioViewModel
import app.garmevio.RunSceneButtonContent
import app.garmevio.SceneActionCallback
import format.Labels
import model.CapabilityMode

/** The tag's name, a close button and its controls. */
@Composable
fun ControlsContent(viewModel: GarmeVioViewModel, onClose: () -> Unit) {
    val state by viewModel.state.collectAsState()
    Column(Modifier.fillMaxWidth().padding(20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With no tag loaded the title falls back to "Quick controls"; the weight pushes Close
            // to the row's end.
            Text(state.tag?.friendlyName ?: "Quick controls", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            TextButton(onClick = onClose) { Text("Close") }
        }
        ControlsPanel(viewModel)
    }
}

/**
 * What the tag's device supports, from its probed capabilities: scene, power, brightness and colour
 * temperature sliders (the command goes out when the slider is let go), fan level and mode chips
 * for air conditioners.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ControlsPanel(viewModel: GarmeVioViewModel, modifier: Modifier = Modifier) {
    val state by viewModel.state.collectAsState()
    val view = LocalView.current
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The progress and error lines come before the capability check, so they still show while
        // capabilities are unknown.
        if (state.loadingCapabilities) LinearProgressIndicator(Modifier.fillMaxWidth())
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Until capabilities arrive, the rest of the column is skipped, the trailing status line
        // included.
        val capabilities = state.capabilities ?: return@Column
        if (capabilities.sceneSupported) Button(onClick = SceneActionCallback(view, viewModel, 0)) { RunSceneButtonContent() }
        // Off and On are shown for every device with capabilities, unlike the scene button above
        // them.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = SceneActionCallback(view, viewModel, 1)) { Text("Off") }
            Button(onClick = SceneActionCallback(view, viewModel, 2)) { Text("On") }
        }
        if (capabilities.brightnessSupported) {
            Text("Brightness ${state.brightnessPercent}%")
            // The slider's position is read back from state, so a drag shows only through what
            // BrightnessSliderCallback writes; values stay within 1 to 100.
            Slider(state.brightnessPercent.toFloat(), BrightnessSliderCallback(viewModel, 0), Modifier.testTag("brightness"), valueRange = 1f..100f, onValueChangeFinished = SceneActionCallback(view, viewModel, 3))
        }
        // A device with colour but no colour-temperature support still gets this slider, limited
        // to 1800 to 6500 K.
        if (capabilities.kelvinSupported || capabilities.colorSupported) {
            Text("Colour temperature ${state.whiteKelvin}K")
            Slider(state.whiteKelvin.toFloat(), BrightnessSliderCallback(viewModel, 1), Modifier.testTag("kelvin"), valueRange = 1800f..6500f, onValueChangeFinished = SceneActionCallback(view, viewModel, 4))
        }
        if (capabilities.mode == CapabilityMode.CLIMATE) {
            Text("Fan")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Fan levels come from capabilities.scenes, and a chip is selected when its level
                // equals the snapshot's fanLevel.
                capabilities.scenes.forEach { level ->
                    FilterChip(state.snapshot.fanLevel == level, DeviceSettingAction(view, viewModel, level, 0), { Text(Labels.fanLevelLabel(level)) })
                }
            }
            Text("Mode")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Modes come from capabilities.effects, and each chip passes kind 1 where the fan
                // chips pass 0.
                capabilities.effects.forEach { mode ->
                    FilterChip(state.snapshot.mode == mode, DeviceSettingAction(view, viewModel, mode, 1), { Text(Labels.modeLabel(mode)) })
                }
            }
        }
        state.status?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
    }
}
