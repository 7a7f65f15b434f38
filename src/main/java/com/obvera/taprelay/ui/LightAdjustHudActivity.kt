package com.obvera.taprelay.ui

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.controller.AutomaticLightControlState
import app.devices.ui.FinishWhenInactive
import app.devices.ui.HudContentLambda
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.CoroutineScope

/** Shows the running light-adjust session over the current screen and closes when it ends. */
class LightAdjustHudActivity : ComponentActivity() {
    val controllerManager get() = (application as TapRelayApplication).container.controllerManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val state = controllerManager.state.collectAsState()
            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(state.value.adjusting, FinishWhenInactive(this, state, null) as suspend CoroutineScope.() -> Unit)
            HudContentLambda(this, 1)()
        }
    }

    /** The session's tag is loaded: its name titles the window. */
    fun onControllerStateChanged(state: AutomaticLightControlState) {
        title = state.name ?: ""
    }

    /** D-pad keys reach the session while the HUD is in front. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        controllerManager.handleKeyEvent(event, true) || super.dispatchKeyEvent(event)
}
