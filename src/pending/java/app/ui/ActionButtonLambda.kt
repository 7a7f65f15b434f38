/*
 * Holds fixed composable content lambdas. Six of them use a RowScope receiver and each renders a
 * single button label. The seventh uses a LazyItemScope receiver and renders an explanatory
 * paragraph as a list item.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object ActionButtonLambda {
    val SAVE_BUTTON: @Composable RowScope.() -> Unit = {
        Text("Save")
    }

    /**
     * Text is centered with 12 dp of horizontal padding on each side. It says the saved look and
     * tiles stay on the band without the phone, but taps still need the phone app.
     */
    val ITEM_LIST_LAYOUT: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Saved on your band: it keeps this look and these tiles even when the phone is away. Taps still need TapRelay on the phone to run.",
            modifier =
                c_2.a.padding(
                    horizontal = 12.dp,
                ),
            style = MaterialTheme.typography.l,
            color = MaterialTheme.colorScheme.s,
            textAlign = TextAlign.Center,
        )
    }

    val CLOSE_BUTTON: @Composable RowScope.() -> Unit = {
        Text("Close")
    }

    val AUTOMATIC_BUTTON: @Composable RowScope.() -> Unit = {
        Text("Automatic")
    }

    val USE_ITEM_NAME_BUTTON: @Composable RowScope.() -> Unit = {
        Text("Use item name")
    }

    val RESET_BUTTON: @Composable RowScope.() -> Unit = {
        Text("Reset")
    }

    val CANCEL_BUTTON: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }
}
