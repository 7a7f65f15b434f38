/*
 * Shows a sheet of wait-duration chips built from ActionStep's preset list. Tapping a chip only
 * hands its milliseconds to the caller's onPick; the sheet adds nothing to any list itself.
 */
package app.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvera.taprelay.domain.model.ActionStep

@Composable
fun StepListSheet(onPick: (Long) -> Unit) {
    val delayPresets = ActionStep.delayPresetsMs

    Column(
        modifier = Modifier.navigationBarsPadding().padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Wait", style = MaterialTheme.typography.titleLarge)
        Text(
            "Gives a light or an air conditioner a moment to settle before the next step.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Presets sit in one row in list order, 8 dp apart.
            delayPresets.forEach { ms ->
                AddDelayItem(ms, onPick)
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * The chip label goes through formatDelay, but onPick gets the same unformatted millisecond value.
 */
@Composable
fun AddDelayItem(ms: Long, onPick: (Long) -> Unit) {
    AssistChip(
        onClick = { onPick(ms) },
        label = { Text(ActionStep.formatDelay(ms)) },
    )
}
