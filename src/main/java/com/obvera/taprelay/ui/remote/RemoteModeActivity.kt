/*
 * Full-screen remote control that shows over the lock screen and keeps the display on. Key and
 * generic motion events go to the MappingRepository first, and reach default handling only when it
 * returns false. onCreate turns the tag list and every preference into eagerly shared StateFlows
 * and passes them all to RemoteModeContent. Controller input runs only between onResume, which
 * installs the callbacks and starts the manager, and onPause, which stops it.
 */
package com.obvera.taprelay.ui.remote

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import com.obvera.taprelay.TapRelayApplication
import app.controller.MappingRepository
import di.AppContainer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app.garmevio.GarmeVioViewModel
import remotemode.RemoteModeContent
import aod.RemoteModeIntents
import aod.settings.HrStyle as AccentColor
import aod.settings.ControllerInfo
import aod.settings.LayoutMode
import selriRen.TagEntity

class RemoteModeActivity : ComponentActivity() {

    lateinit var services: AppContainer
    lateinit var controllerManager: MappingRepository
    lateinit var garmeVio: GarmeVioViewModel

    val selectedTag = MutableStateFlow<TagEntity?>(null)
    val pendingTag = MutableStateFlow<TagEntity?>(null)
    val selectedSlot = MutableStateFlow(0)
    /**
     * Held in a field so the same lambda is installed on each resume; it only records the reported
     * slot in selectedSlot.
     */
    val inputListener: (Int) -> Unit = { slot -> selectedSlot.value = slot }

    // ---------- input routing (manager first, then the default handling) ----------

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        controllerManager.handleKeyEvent(event, true) || super.dispatchKeyEvent(event)

    /**
     * Returning true from the manager consumes the event, so the default dispatch never sees it.
     */
    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean =
        controllerManager.handleMotionEvent(event) || super.dispatchGenericMotionEvent(event)

    // ---------- lifecycle ----------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Services and controllerManager are assigned here, before any content exists, so the
        // dispatch overrides above can rely on the lateinit manager.
        services = (application as TapRelayApplication).appContainer()
        controllerManager = services.controllerManager
        garmeVio = GarmeVioViewModel(services, lifecycleScope)

        // Keep the screen on and show over the lock screen
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        // The flag stays on for as long as this window is shown, so the screen does not time out
        // while the remote is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // All tags, newest first
        val tagsFlow = services.tagRepository.tagDao.observeAll()
            .stateIn(lifecycleScope, SharingStarted.Eagerly, emptyList())

        val prefs = services.preferences
        // Each preference is collected eagerly on lifecycleScope until the activity is destroyed,
        // and the value given here is what the UI reads until the first emission: for example,
        // button size starts at 1.0f and shake starts off.
        val pinnedTagsFlow = prefs.pinnedTags.stateIn(lifecycleScope, SharingStarted.Eagerly, emptyList())
        val vibrationFlow = prefs.vibration.stateIn(lifecycleScope, SharingStarted.Eagerly, true)
        val buttonThemeFlow = prefs.buttonTheme.stateIn(lifecycleScope, SharingStarted.Eagerly, ControllerInfo.NORMAL)
        val buttonSizeFlow = prefs.buttonSize.stateIn(lifecycleScope, SharingStarted.Eagerly, 1.0f)
        val hapticsFlow = prefs.haptics.stateIn(lifecycleScope, SharingStarted.Eagerly, true)
        val glowFlow = prefs.glow.stateIn(lifecycleScope, SharingStarted.Eagerly, true)
        val shakeFlow = prefs.shake.stateIn(lifecycleScope, SharingStarted.Eagerly, false)
        val layoutModeFlow = prefs.layoutMode.stateIn(lifecycleScope, SharingStarted.Eagerly, LayoutMode.HERO)
        val accentFlow = prefs.accentColor.stateIn(lifecycleScope, SharingStarted.Eagerly, AccentColor.RED)
        val dynamicThemeFlow = prefs.dynamicTheme.stateIn(lifecycleScope, SharingStarted.Eagerly, true)

        // All eleven flows are already hot before composition starts, so the first frame reads
        // either the defaults or any values already emitted.
        setContent {
            RemoteModeContent(
                tagsFlow = tagsFlow,
                pinnedTagsFlow = pinnedTagsFlow,
                vibrationFlow = vibrationFlow,
                buttonThemeFlow = buttonThemeFlow,
                buttonSizeFlow = buttonSizeFlow,
                hapticsFlow = hapticsFlow,
                glowFlow = glowFlow,
                shakeFlow = shakeFlow,
                layoutModeFlow = layoutModeFlow,
                accentFlow = accentFlow,
                dynamicThemeFlow = dynamicThemeFlow,
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        garmeVio.cancelAndReset()
    }

    override fun onResume() {
        super.onResume()
        // Reassigned on every resume; the lambda captures this activity and forwards each action
        // with its down state to RemoteModeIntents.
        controllerManager.onAction = { action, down -> RemoteModeIntents.handleAction(this, action, down) }
        controllerManager.onInput = inputListener
        // Callbacks are set before start, so the first input after resuming already reaches them.
        controllerManager.start()
    }

    override fun onPause() {
        super.onPause()
        // Stopping here means a paused remote no longer handles controller input, even though the
        // activity keeps the screen on.
        controllerManager.stop()
    }

    companion object
}
