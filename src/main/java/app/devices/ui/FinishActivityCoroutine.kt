/*
 * Suspends for 2.6 seconds, then finishes the activity unless it is already finishing.
 */
package app.devices.ui

import com.obvera.taprelay.ui.NfcTrampolineActivity
import kotlinx.coroutines.delay

suspend fun finishActivity(activity: NfcTrampolineActivity) {
                delay(2600)
                if (!activity.isFinishing) activity.finish()
            }
