/*
 * Composes the light-adjust HUD: kind 0 collects the activity's controller state and renders
 * ApplyLightHud from its tag id and description, while any other kind wraps kind 0 in AppTheme.
 */
package app.devices.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.ui.hud.ApplyLightHud
import app.devices.ui.AppTheme
import com.obvera.taprelay.ui.LightAdjustHudActivity

internal class HudContentLambda(
    private val activity: LightAdjustHudActivity,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val mgr = activity.controllerManager
                val state = mgr.state.collectAsState()
                // Keyed on supportsBrightness, so the activity is told at first composition and
                // whenever that flag changes, not on every state update.
                LaunchedEffect(state.value.supportsBrightness) {
                    activity.onControllerStateChanged(state.value)
                }
                ApplyLightHud(state.value.tagId, state.value.describe())
            }
            else -> {
                AppTheme(false, false) {
                    HudContentLambda(activity, 0)()
                }
            }
        }
    }
}
