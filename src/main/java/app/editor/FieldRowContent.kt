/*
 * Builds one of three rows from a variant number. Variant 0 is a full-width bottom bar with an
 * optional Cancel button and a weighted primary button; variant 1 wraps that same bar in a tonal
 * Surface, and any other value is a radio row with a title and subtitle. The first constructor
 * stores the primary action in extra and takes the variant from the caller, while the second fixes
 * variant 2 and stores the subtitle there. Content casts extra back to the type its variant
 * expects, so constructor and variant must match.
 */
package app.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class FieldRowContent {
    val variant: Int
    val onClick: (() -> Unit)?
    // Primary action for variants 0 and 1, subtitle text for variant 2
    val extra: Any?
    val selected: Boolean
    val text: String

    constructor(
        onClick: (() -> Unit)?,
        primaryAction: () -> Unit,
        selected: Boolean,
        text: String,
        variant: Int,
    ) {
        // Only 0 or 1 suit this constructor, since every other variant reads extra as a String and
        // the function stored here would not cast.
        this.variant = variant
        this.onClick = onClick
        this.extra = primaryAction
        this.selected = selected
        this.text = text
    }

    constructor(
        selected: Boolean,
        onClick: () -> Unit,
        text: String,
        subtitle: String,
    ) {
        this.variant = 2
        this.selected = selected
        this.onClick = onClick
        this.text = text
        // The subtitle goes into the same untyped field that holds the action in variants 0 and 1.
        this.extra = subtitle
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {


        when (variant) {
            0 -> Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // When onClick is null no Cancel button is drawn, and the primary button alone
                // fills the row.
                val secondaryAction = onClick
                if (secondaryAction != null) {
                    OutlinedButton(
                        onClick = secondaryAction,
                        modifier = Modifier.height(52.dp)
                    ) {
                        Text("Cancel")
                    }
                }
                // weight(1f) gives the primary button all the width left after the Cancel button
                // and the 12 dp gap, and it stays disabled while selected is false.
                Button(
                    onClick = extra as () -> Unit,
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp),
                    enabled = selected
                ) {
                    ButtonLabelContent(text, 0).Content()
                }
            }
            1 -> Surface(tonalElevation = 3.dp) {
                // Variant 1 differs from variant 0 only by the surrounding 3 dp tonal Surface,
                // because it rebuilds this row as variant 0 with the same callbacks, flag and
                // text. The recursion stops after one level.
                FieldRowContent(onClick, extra as () -> Unit, selected, text, 0).Content()
            }
            else -> Row(
                modifier = Modifier.padding(
                    horizontal = 14.dp,
                    vertical = 12.dp
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = selected, onClick = onClick)
                Spacer(Modifier.width(6.dp))
                // weight(1f) lets the text column take the width left after the radio button and
                // the 6 dp spacer.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = text,
                        color = if (selected) MaterialTheme.colorScheme.onPrimaryContainer
                        else MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // This cast holds only when extra is a String, as it is when the second
                    // constructor built the row.
                    Text(
                        text = extra as String,
                        color = if (selected) MaterialTheme.colorScheme.onPrimaryContainer
                        else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
