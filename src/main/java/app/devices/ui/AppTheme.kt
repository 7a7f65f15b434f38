package app.devices.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import ui.theme.ThemeColors

/** The app's theme: the color scheme, status bar icons and MaterialTheme of ThemeColors.ApplySystemUi. */
@Composable
fun AppTheme(darkTheme: Boolean, dynamicColor: Boolean, content: @Composable () -> Unit) =
    ThemeColors.ApplySystemUi(darkTheme, dynamicColor, rememberComposableLambda(0x41707054, true, content), currentComposer, 0)
