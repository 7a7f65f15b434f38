package app.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obvera.taprelay.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class BandScreenTest {
    @get:Rule(order = 0)
    val forgetPreviousApplication = object : ExternalResource() {
        override fun before() {
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun aLookOptionSetOnTheBandScreenIsSaved() {
        compose.onNodeWithText("Band").performClick()
        compose.onNodeWithText("Blue").performClick()
        assertEquals("blue", BandBridge.prefs().getString("look.accent", null))
        assertEquals("blue", TaskLib.currentLook().accent)
    }
}
