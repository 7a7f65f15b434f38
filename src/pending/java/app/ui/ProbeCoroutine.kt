/*
 * Builds a suspend block that, once launched, hands all three states to syncStates once.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal fun probeCoroutine(
    first: MutableState<*>,
    second: MutableState<*>,
    third: MutableState<*>,
): suspend CoroutineScope.() -> Unit = {
    syncStates(first, second, third)
}
