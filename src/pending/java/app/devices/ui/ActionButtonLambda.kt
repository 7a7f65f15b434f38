/*
 * Builds one of five Compose pieces: an action picker, a tag confirm button, a top app bar, a
 * pairing form and a pairing-code connect button. The fields are untyped, and each branch casts
 * them to what it needs. The secondary constructors fix kind at 3, 1 or 4 and place their
 * arguments into payload, extra and owner; kinds 0 and 2 come only through the primary
 * constructor. A field of the wrong type for its kind fails at the cast with a ClassCastException
 * during composition. Click and change handlers are wrapped in remember, so recomposition reuses
 * them.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.devices.model.TagAction
import selriRen.TagEntity
import app.dialogs.ConfirmCallback
import app.dialogs.DialogContents
import app.dialogs.StateCallback
import app.pairing.PairingContents
import app.pairing.PresetFieldContent
import app.presets.ProviderPreset
import app.ui.NavigationContent
import app.ui.SelectCallback
import app.ui.StateTextContent
import app.ui.TitleContent
import com.obvera.taprelay.pc.PcRelayProtocol.DiscoveryResponse

/**
 * Composable content shared by several tag and pairing screens; [kind] selects which one is shown.
 */
internal class ActionButtonLambda(
    private val payload: Any?,
    private val extra: Any?,
    private val owner: Any?,
    private val valueState: MutableState<*>,
    private val kind: Int,
) {
    /**
     * Pairing form (kind 3): preset may be null, and then no extra field is shown; extra holds the
     * extra field's text and owner the always-shown second field's text.
     */
    constructor(
        preset: ProviderPreset?,
        valueState: MutableState<*>,
        extra: MutableState<String>,
        owner: MutableState<String>,
    ) : this(preset, extra, owner, valueState, 3)

    /**
     * Confirm button (kind 1): extra is the lambda handed to ConfirmCallback together with the tag
     * and valueState.
     */
    constructor(
        owner: HomeViewModel,
        payload: TagEntity,
        extra: () -> Unit,
        valueState: MutableState<*>,
    ) : this(payload, extra, owner, valueState, 1)

    /**
     * Connect button (kind 4): valueState must hold the typed code as a String, and extra is
     * passed on to ConfirmCallback.
     */
    constructor(
        owner: HomeViewModel,
        payload: DiscoveryResponse,
        valueState: MutableState<*>,
        extra: MutableState<*>,
    ) : this(payload, extra, owner, valueState, 4)

    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // payload may be null here, and the prompt then reads "this action" instead of
                    // a tag name.
                    val target = payload as TagEntity?
                    val actionName = target?.name ?: "this action"
                    Text(
                        "What pressing this button should do with $actionName.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Caps the picker at 320 dp and makes it scroll, so a long list does not grow
                    // the outer column without limit.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 320.dp)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        val action = extra as TagAction
                        val viewModel = owner as HomeViewModel
                        // Keyed on the view model and the action, so both callbacks are rebuilt
                        // only when either one changes; valueState is captured from the first
                        // build.
                        val onSelect = remember(viewModel, action) {
                            SelectCallback(viewModel, action, valueState, 3)
                        }
                        val onDefault = remember(viewModel, action) {
                            TagActionCallback(viewModel, action, valueState, 0)
                        }
                        // The current pick comes from action.itemId, and onDefault is passed last,
                        // after the "Same as the item" text.
                        ItemPicker(action.itemId, onSelect, Modifier, "Same as the item", onDefault)
                    }
                }
            }
            1 -> {
                val viewModel = owner as HomeViewModel
                val target = payload as TagEntity
                val action = extra as () -> Unit
                // Rebuilt when the view model, tag or action changes; the valueState captured at
                // the first build is kept until then.
                val onClick = remember(viewModel, target, action) {
                    ConfirmCallback(viewModel, target, action, valueState)
                }
                TextButton(onClick = onClick, content = DialogContents.confirmLabel)
            }
            2 -> {
                // Here payload must be the title String, extra the navigation lambda and owner the
                // lambda for the bar's actions.
                TopAppBar(
                    title = { TitleContent(payload as String, 6)() },
                    navigationIcon = { NavigationContent(extra as () -> Unit, 9)() },
                    actions = { TopBarActions(2, owner as () -> Unit, valueState)(this) },
                )
            }
            3 -> {
                Column {
                    // A remember without keys keeps the first StateCallback for the life of this
                    // composition, even if a different valueState is passed later.
                    val listContent = remember { StateCallback(valueState, 6) }
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 260.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        content = listContent,
                    )
                    val preset = payload as ProviderPreset?
                    if (preset?.extraField != null) {
                        Spacer(Modifier.height(10.dp))
                        val extraState = extra as MutableState<String>
                        val onExtraChange = remember { StateCallback(extraState, 7) }
                        OutlinedTextField(
                            value = extraState.value,
                            onValueChange = onExtraChange,
                            modifier = Modifier.fillMaxWidth(),
                            label = { PresetFieldContent(preset, 0)() },
                            placeholder = { PresetFieldContent(preset, 1)() },
                            singleLine = true,
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    // This field is shown whether or not a preset exists.
                    val ownerState = owner as MutableState<String>
                    val onOwnerChange = remember { StateCallback(ownerState, 8) }
                    OutlinedTextField(
                        value = ownerState.value,
                        onValueChange = onOwnerChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = PairingContents.fieldLabel,
                        placeholder = { StateTextContent(valueState, 21)() },
                        singleLine = true,
                    )
                }
            }
            else -> {
                // A pairing code is exactly six characters long.
                val code = valueState.value as String
                // This branch runs for kind 4 and for any kind outside 0 to 3. For example,
                // "12345" leaves the button disabled, "123456" enables it, and a seventh character
                // disables it again.
                val enabled = code.length == 6
                val viewModel = owner as HomeViewModel
                val group = payload as DiscoveryResponse
                // extra is not among the keys, so a new extra state object is ignored until the
                // view model, group or valueState changes.
                val onClick = remember(viewModel, group, valueState) {
                    ConfirmCallback(viewModel, group, valueState, extra as MutableState<*>)
                }
                TextButton(
                    onClick = onClick,
                    enabled = enabled,
                    content = PairingContents.connectLabel,
                )
            }
        }
    }
}
