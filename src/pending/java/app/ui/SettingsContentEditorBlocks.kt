/*
 * Draws small standalone pieces of the settings and editor screens for index 3 to 24, and an
 * "Advanced" toggle label for every other index. What state.value holds depends on the index: a
 * String for fields and their labels, a Boolean for the key and toggle labels, or a WizardState,
 * AutomaticLightControlState or LabeledItem. Each branch casts to its own type. Buttons and fields
 * pass the shared state and a fixed number to handler objects such as StateAction, StateResetter,
 * StateSetterAction or FieldUpdateHandler.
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
import app.devices.ui.DeviceScreens
import app.devices.ui.StateResetter
import app.devices.ui.WizardLambdas
import app.devices.ui.WizardState
import app.editor.ActionDialogLambdas
import app.editor.ActionFormLambdas
import app.editor.FieldUpdateHandler
import app.editor.StateSetterAction
import app.editor.StepEditorLambdas
import app.errors.ComposeLayout
import app.files.ComposeIcons
import app.items.LabeledItem
import ui.labels.MenuItemTokens
import app.links.LinkAction
import app.relay.RelayLambdas

/** Settings and editor content blocks; [index] picks the block drawn for [state]. */
class SettingsContent(
    private val state: MutableState<Any?>,
    private val index: Int,
) {
  @Composable
  operator fun invoke() {
      // Indexes 0, 1 and 2 have no branch here. They land in else together with negative values
      // and anything above 24, so they need a Boolean state.
      when (index) {
          3 -> Text("${(state.value as String).length}/24 \u00b7 two short lines fit best")
          // supportingText draws block 3 with the same state, so the counter under the field
          // follows the String. remember(state) rebuilds the LoadingState change handler only when
          // a different MutableState is passed.
          4 -> TextField(value = (state.value as String), onValueChange = remember(state) {
                  LoadingState(state, 17) }, modifier = Modifier.fillMaxWidth(), singleLine = true,
                  supportingText =
                  {
                  SettingsContent(state, 3)()
              })
          // Unlike block 4, this branch and the other plain Button branches use remember with no
          // key, so their handler keeps the state from first composition.
          5 -> Button(onClick = remember { StateAction(state, 3) },
                  content = SettingsLambdas.buttonContent)
          6 -> Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp),
                  horizontalAlignment = Alignment.Start) {
      Text(text = "Automatic controls \u2022 ${(state.value as
              AutomaticLightControlState).name}", fontWeight = FontWeight.SemiBold,
              style = MaterialTheme.typography.titleSmall)
      // A null describe() result shows an empty line instead of failing.
      Text(text = (state.value as AutomaticLightControlState).describe() ?: "",
              color = MaterialTheme.colorScheme.onSurfaceVariant, style =
              MaterialTheme.typography.bodySmall)
  }
          // The !! needs a non-null LabeledItem; a null value throws NullPointerException.
          7 -> Text(text = (state.value as LabeledItem?)!!.label,
                  modifier =
                  Modifier.padding(14.dp, 6.dp), color = MaterialTheme.colorScheme.onPrimaryContainer,
                  fontWeight = FontWeight.Bold, style =
                  MaterialTheme.typography.titleMedium)
          8 -> Button(onClick = remember { StateAction(state, 8) },
                  content = DeviceScreens.buttonContent)
          // The title depends on WizardState.editing: true gives "Change mapping" and false gives
          // "Add tag".
          9 -> Text((if ((state.value as WizardState).editing) "Change mapping" else "Add tag"))
          10 -> Text("DEVICES (${(state.value as WizardState).devices.size})")
          11 -> Text("SCENES (${(state.value as WizardState).scenes.size})")
          12 -> Button(onClick = remember { StateResetter(state, 12) },
                  content = WizardLambdas.buttonContent)
          13 -> {
              // This handler is held in a val and keyed on state, unlike the neighbouring buttons.
              val onClick: () -> Unit = remember(state) { StateResetter(state, 22) }
              ExtendedFloatingActionButton(text = ActionDialogLambdas.fabText,
                      icon = ActionDialogLambdas.fabIcon, onClick = onClick)
          }
          14 -> Button(onClick = remember { StateResetter(state, 26) },
                  content = StepEditorLambdas.buttonContent)
          15 -> Button(onClick = remember { StateSetterAction(state, 2) },
                  content = ActionFormLambdas.buttonContent)
          // The warning appears only for non-blank text that LinkAction.isValidUrl rejects. Blank
          // or whitespace-only input shows nothing.
          16 -> if (!(state.value as String).isBlank()
          && !LinkAction.isValidUrl((state.value as String))) {
      Text("Links must start with https://")
  }
          17 -> Text(ComposeLayout.describe((state.value as String)))
          // Blocks 18 and 19 read a Boolean. When it is true they show the replace-key label and
          // its hint; when it is false they show "Value" and an empty hint.
          18 -> Text((if ((state.value as Boolean)) "Replace the saved key" else "Value"))
          19 -> Text((if ((state.value as Boolean)) "Leave blank to keep it" else ""))
          20 -> Button(onClick = remember { StateSetterAction(state, 5) },
                  content = MenuItemTokens.buttonContent)
          21 -> Text(ComposeIcons.describe((state.value as String)))
          22 -> Button(onClick = remember { StateSetterAction(state, 9) },
                  content = RelayLambdas.buttonContent)
          23 -> Column {
              Text(text = "Type the 6-digit code shown in TapRelay PC Relay on the PC.")
              Spacer(Modifier.height(10.dp))
              // The field edits the String in state through a FieldUpdateHandler keyed on state,
              // and NumberPassword asks for a numeric keyboard.
              TextField(value = (state.value as String), onValueChange = remember(state) {
                  FieldUpdateHandler(state, 9)
              }, singleLine = true, keyboardOptions =
                      KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                      label = RelayLambdas.codeLabel)
          }
          // Block 24 shares RelayLambdas with blocks 22 and 23 but uses its second button content.
          24 -> Button(onClick = remember { StateSetterAction(state, 10) },
                  content = RelayLambdas.secondButtonContent)
          else -> Text(modifier =
              Modifier.padding(4.dp, 16.dp),
                      text = if (state.value as Boolean) "Hide advanced" else "Advanced",
                      color = MaterialTheme.colorScheme.primary, style =
                      MaterialTheme.typography.labelLarge)
      }
  }
}
