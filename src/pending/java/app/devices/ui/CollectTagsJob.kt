/*
 * Feeds every event from the activity's view model into a StateCollector, suspending while
 * collection lasts.
 */
package app.devices.ui

import com.obvera.taprelay.ui.MainActivity

internal class CollectTagsJob(private val activity: MainActivity) {

  suspend fun run() {
    val vm = activity.viewModel

    vm.events.collect(StateCollector(activity, 0))
  }
}
