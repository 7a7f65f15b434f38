/*
 * Checks that AodSettings writes its preferences and reads them back through its flows, using the
 * test application's context. Values that were never written come back as defaults. The edit
 * helper applies the settings' own edit actions straight to the preference store.
 */
package aod.settings

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AodSettingsTest {
    private val settings = AodSettings(ApplicationProvider.getApplicationContext<Context>())

    /**
     * The cast is unchecked, so a step object that is not a suspend function over
     * MutablePreferences fails only when edit calls it.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun edit(step: Any) =
        settings.context.appPrefs.edit(step as suspend (MutablePreferences) -> Unit)

    @Test
    fun savedFavouritesReadBackThroughTheirFlow() = runBlocking {
        settings.saveFavourites(arrayListOf("lamp", "fan"))
        assertEquals(listOf("lamp", "fan"), settings.favouritesFlow.first())
    }

    @Test
    fun unsetSettingsGiveTheirDefaultsAndScaleIsClamped() = runBlocking {
        assertEquals(listOf(true, false, LayoutMode.HERO, 1.0f),
            listOf(settings.showClockFlow.first(), settings.monochromeFlow.first(), settings.hrStyleFlow.first(), settings.scaleFlow.first()))
        edit(SetScaleAction(settings, 2.0f, null))
        edit(SetFontStyleAction(settings, LayoutMode.COMPACT, null))
        edit(SetBooleanFlagAction(settings, true, null))
        // Scale was written as 2.0f but reads back as 1.35f.
        assertEquals(listOf(true, LayoutMode.COMPACT, 1.35f),
            listOf(settings.monochromeFlow.first(), settings.hrStyleFlow.first(), settings.scaleFlow.first()))
    }
}
