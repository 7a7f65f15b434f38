/*
 * Renders AppTheme in a Robolectric activity and reads back the scheme's primary color and the
 * window's system-bar appearance flags. By day the light scheme with dark status bar icons is
 * expected; with the night qualifier the dark scheme and light icons are expected, though
 * darkTheme is still passed as false.
 */
package ui.theme

import androidx.activity.ComponentActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.devices.ui.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** AppTheme is dark in the system night mode or when the caller asks for dark (the remote screen's case is in RemoteModeTest). */
@RunWith(AndroidJUnit4::class)
class ThemeColorsTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun themed(darkTheme: Boolean): Pair<Color, Int> {
        var primary = Color.Unspecified
        // The content lambda captures the theme's primary color; waitForIdle lets composition
        // settle before the bar appearance is read.
        compose.setContent { AppTheme(darkTheme, false) { primary = MaterialTheme.colorScheme.primary } }
        compose.waitForIdle()
        return primary to compose.activity.window.insetsController!!.systemBarsAppearance
    }

    @Test
    fun dayModeGivesLightSchemeAndDarkStatusBarIcons() {
        val (primary, appearance) = themed(darkTheme = false)
        assertEquals(Color(0xFF1C6E68), primary)
        // Bit 8 is APPEARANCE_LIGHT_STATUS_BARS, which asks for dark status bar icons.
        assertEquals(8, appearance and 8)
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeGivesDarkSchemeAndLightStatusBarIcons() {
        // darkTheme stays false, so only the night configuration can switch the scheme.
        val (primary, appearance) = themed(darkTheme = false)
        assertEquals(Color(0xFF5BE7D6), primary)
        assertEquals(0, appearance and 8)
    }
}
