/*
 * Returns a coroutine block that calls syncStates a single time with the given three states.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal fun syncCoroutine(
    first: MutableState<*>,
    second: MutableState<*>,
    third: MutableState<*>,
): suspend CoroutineScope.() -> Unit = {
    syncStates(first, second, third)
}
