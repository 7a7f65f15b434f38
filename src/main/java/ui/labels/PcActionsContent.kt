/*
 * Builds the PC actions screen as one column: an explanatory text, the pairing section, an
 * elevated card holding PcCardContent, a full-width Add a PC action button, and then either an
 * empty-state hint or a lazy list of saved actions. The class keeps no state of its own. It passes
 * the view model and the shared MutableState holders down to the child content classes, splitting
 * them between the card, the button and the list.
 */
package ui.labels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.devices.ui.LearnedIrSignal
import app.fennolin.ui.LogListContent
import app.devices.ui.PcCardContent
import app.ui.StateResetAction
import app.devices.ui.TagEditorViewModel
import selriRen.TagEntity

class PcActionsContent(
    private val actions: ArrayList<LearnedIrSignal?>,
    private val viewModel: TagEditorViewModel,
    private val selectedPcState: MutableState<TagEntity>,
    private val nameInputState: MutableState<String?>,
    private val actionInputState: MutableState<String?>,
    private val valueInputState: MutableState<String?>,
    private val dialogState: MutableState<LearnedIrSignal?>,
    private val pairCodeState: MutableState<String?>,
    private val showDialogState: MutableState<Boolean>,
    private val confirmState: MutableState<Boolean>
) {
    @Composable
    fun invoke(padding: PaddingValues) {
        // The scaffold padding is applied first, and the 16 dp horizontal inset is added inside
        // it.
        val modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = modifier
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Control your PC from a controller button, NFC tag or place: media keys, any keyboard shortcut, open a link or app, lock, sleep. Needs TapRelay PC Relay running on the PC, on the same network.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            PcPairing(viewModel)
            Spacer(modifier = Modifier.height(16.dp))
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                // The card gets the selection and input states, while pairCodeState,
                // showDialogState and confirmState go only to the button and the list below.
                with(
                    PcCardContent(
                        viewModel,
                        selectedPcState,
                        nameInputState,
                        actionInputState,
                        valueInputState,
                        dialogState,
                        2
                    )
                ) { invoke() }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Because remember has no keys here, it builds this handler once and keeps the first
            // state holders it captured. The cast presents the StateResetAction as the () -> Unit
            // that onClick expects.
            Button(
                onClick = remember { StateResetAction(pairCodeState, showDialogState, 9) as () -> Unit },
                modifier = Modifier.fillMaxWidth()
            ) {
                with(ButtonLabelContent.addPcActionLabel) { invoke() }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Null entries count as items, so a list holding only nulls still takes the LazyColumn
            // branch.
            if (actions.isEmpty()) {
                Text(
                    text = "No PC actions yet. Add one, then map it to a button on Controllers & Remotes.",
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall
                )
            } else {
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = remember(actions, viewModel) {
                        LogListContent(actions, pairCodeState, showDialogState, viewModel, confirmState, 1)
                    }
                )
            }
        }
    }
}
