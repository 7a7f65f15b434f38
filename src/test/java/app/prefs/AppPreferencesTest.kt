/*
 * Checks that container.preferences writes through container.keyValueStore and reads back what it
 * wrote, both for pinned tag ids and for haptic settings.
 */
package app.prefs

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.haptics.ControllerHapticSettings
import app.haptics.HapticStyle
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppPreferencesTest {
    private val container = ApplicationProvider.getApplicationContext<TapRelayApplication>().container

    @Test
    fun pinnedTagIdsWrittenThroughTheStoreReadBackFromTheContainer() = runBlocking {
        // Nothing is stored under aod_favourites before the first write.
        assertNull(container.keyValueStore.observe("aod_favourites").first())
        container.preferences.setPinnedTagIds(listOf("tag-1", "tag-2"))
        // Both pinnedTagIds and pinnedTags are expected to yield the ids in the order written.
        assertEquals(listOf("tag-1", "tag-2"), container.preferences.pinnedTagIds.first())
        assertEquals(listOf("tag-1", "tag-2"), container.preferences.pinnedTags.first())
        // The list is stored as one string, joined with newlines.
        assertEquals("tag-1\ntag-2", container.keyValueStore.observe("aod_favourites").first())
    }

    @Test
    fun hapticSettingsSavedAreReadBackFieldByField() = runBlocking {
        // Three fields are set, so equality shows each one is read back.
        val saved = ControllerHapticSettings(style = HapticStyle.PULSE, onSuccess = false, adjustmentCues = false)
        container.preferences.setHapticSettings(saved)
        assertEquals(saved, container.preferences.hapticSettings.first())
    }
}
