/*
 * Draws either a selectable option row or a one-line status message, both reading one
 * MutableState<Any?>. In the option row the state acts as the selected value: it is compared with
 * this row's option and overwritten with it on click. In the message form a non-null option is
 * shown in onErrorContainer colour. Otherwise the status of the GarmeVioUiState held in the state
 * is shown in onSurfaceVariant, or an empty string when that status is null.
 */
package app.editor

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import c2.Catalog
import app.garmevio.GarmeVioUiState

/**
 * With variant 0, state holds the chosen option. With any other variant, state.value must be a
 * GarmeVioUiState whenever option is null.
 */
class StatusTextContent(
                        private val option: String?,
                        private val state: MutableState<Any?>,
                        val variant: Int,
                        ) {
    @Composable
    fun Content() {
        when (variant) {
            // Selectable option row
            0 -> Row(
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) takes the free width so the radio button sits at the row's end.
                Text(Catalog.label(option), modifier = Modifier.weight(1f))
                // Rows sharing one state behave as a radio group, since each row is checked when
                // state.value equals its own option. A row whose option is null is checked while
                // state.value is null. The click lambda is remembered per option, so it is not
                // rebuilt on each recomposition.
                RadioButton(
                    selected = state.value == option,
                    onClick = remember(option) { { state.value = option } }
                )
            }
            // Error message if given, else the current status
            else -> Text(
                text = option ?: (state.value as GarmeVioUiState).status ?: "",
                modifier = Modifier.padding(
                    horizontal = 14.dp,
                    vertical = 10.dp
                ),
                color = if (option != null) MaterialTheme.colorScheme.onErrorContainer
                else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
