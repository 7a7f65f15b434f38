/*
 * Suspends 3.5 s while an error is shown, then clears it; does nothing otherwise.
 */
package aod

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class ClearErrorAfterDelay(
    val errorState: MutableState<String?>,
) {
    suspend fun run() {
        if (errorState.value != null) {
            delay(3_500L)
            errorState.value = null
        }
    }
}
