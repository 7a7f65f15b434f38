/*
 * Renders a label whose look is picked by an integer variant. Variants 0 and 2 draw plain text,
 * and variant 1 draws primary-coloured labelLarge text with a 4 dp top padding. Variant 3 or any
 * other value draws an 18 dp icon, an 8 dp gap and the text.
 */
package app.editor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ButtonLabelContent(
                        val label: String,
                        val variant: Int,
                         ) {

    @Composable
    fun Content() {

        // Variant 3 and every unmatched value, negatives included, emit three sibling composables
        // with no wrapping Row, so their horizontal layout comes from the caller, such as a
        // button's content slot.
        when (variant){
            0->    Text(text = label)
            1->    Text(
                text = label,
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
            2-> Text(
                text = label,
                )
            // Content of a FilledTonalButton
            3->    {
                Icon(buttonIcon, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(label)
            }
            // Content of an OutlinedButton
            else->{
                Icon(buttonIcon, contentDescription = null, modifier = Modifier.size(18.dp))
                // add a space
                Spacer(Modifier.width(8.dp))
                Text(label)
            }
        }

    }
}
