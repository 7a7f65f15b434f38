/*
 * Passes every value of the view model's _isEditingName flow to a StateCollector built with the
 * activity and 1.
 */
package app.devices.ui

import com.obvera.taprelay.ui.MainActivity

internal class CollectStateCoroutine(
    private val activity: MainActivity,
) {
    suspend fun observe() {
        val viewModel = activity.viewModel()
        viewModel._isEditingName.collect(StateCollector(activity, 1))
    }
}
