/*
 * Returns one of three activity-owned values on each call, picked by selector: 0 gives
 * viewModelFactory's value, 1 modelFactory, anything else modelStore.
 */
package app.devices.ui

import com.obvera.taprelay.ui.MainActivity

internal class ActivityAccessor(
    private val activity: MainActivity,
    private val selector: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (selector) {
            0 -> activity.viewModelFactory.value
            1 -> activity.modelFactory()
            else -> activity.modelStore()
        }
}
