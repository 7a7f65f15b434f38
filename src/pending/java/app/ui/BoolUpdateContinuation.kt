/*
 * Implements a suspend function taking (AodSettings, Boolean) that passes the boolean to one of
 * eight edit actions, chosen by caseIndex. Each branch builds its action from the settings, the
 * value and a null third argument. It then hands that action to ComposeUtils.collectWith, together
 * with the preferences that AppPrefs.getAppPrefs2 returns for the settings' context.
 */
package app.ui

import app.compose.util.ComposeUtils
import aod.settings.AodSettings
import aod.settings.AppPrefs
import aod.settings.SetBooleanFlagAction
import aod.settings.SetDisplayFlagAction
import app.settings.SetFlagAction2
import app.settings.SetFlagAction3
import app.settings.SetFlagAction4
import app.settings.SetFlagAction5
import app.settings.SetFlagAction6
import aod.settings.SetMonochromeAction

// Stores one boolean setting; caseIndex picks which edit action writes it.
class BoolUpdateContinuation(
    val caseIndex: Int,
) : suspend (AodSettings, Boolean) -> Unit {

    /**
     * The preferences object is fetched again from settings.context on every call and is not kept
     * between calls.
     */
    override suspend fun invoke(settings: AodSettings, value: Boolean) {
        // Indices 0 to 6 each map to their own action; any other value, including negatives and 7
        // or more, falls to SetFlagAction6. For example, caseIndex 4 goes through
        // SetMonochromeAction and caseIndex 9 through SetFlagAction6.
        when (caseIndex) {
            0 -> ComposeUtils.collectWith(
                AppPrefs.getAppPrefs2(settings.context),
                SetDisplayFlagAction(settings, value, null),
            )
            1 -> ComposeUtils.collectWith(
                AppPrefs.getAppPrefs2(settings.context),
                SetBooleanFlagAction(settings, value, null),
            )
            2 -> ComposeUtils.collectWith(
                AppPrefs.getAppPrefs2(settings.context),
                SetFlagAction2(settings, value, null),
            )
            3 -> ComposeUtils.collectWith(
                AppPrefs.getAppPrefs2(settings.context),
                SetFlagAction3(settings, value, null),
            )
            4 -> ComposeUtils.collectWith(
                AppPrefs.getAppPrefs2(settings.context),
                SetMonochromeAction(settings, value, null),
            )
            5 -> ComposeUtils.collectWith(
                AppPrefs.getAppPrefs2(settings.context),
                SetFlagAction4(settings, value, null),
            )
            6 -> ComposeUtils.collectWith(
                AppPrefs.getAppPrefs2(settings.context),
                SetFlagAction5(settings, value, null),
            )
            else -> ComposeUtils.collectWith(
                AppPrefs.getAppPrefs2(settings.context),
                SetFlagAction6(settings, value, null),
            )
        }
    }
}
