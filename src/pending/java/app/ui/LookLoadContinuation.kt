/*
 * Suspends while passing three state holders, in order, to reloadOrder.
 */
package app.ui

import state.StateHolder

suspend fun lookLoadContinuation(firstState: StateHolder<*>, secondState: StateHolder<*>, thirdState: StateHolder<*>) {
    reloadOrder(firstState, secondState, thirdState)
}
