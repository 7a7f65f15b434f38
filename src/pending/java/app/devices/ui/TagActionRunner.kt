/*
 * Maps an integer action id to one view-model action when invoked as a no-argument function. Id 0
 * clears the pending dialog at once, ids 1 to 3 launch specific jobs in the view model's scope,
 * and any other id, negatives included, launches LocationLoader. Launched jobs are not awaited.
 */
package app.devices.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class TagActionRunner(private val repository: TagEditorViewModel, private val actionId: Int) : Function0<Unit> {
        override fun invoke() {
          when (actionId) {
            0 -> repository.pendingDialog.value = null
            1 -> repository.viewModelScope.launch { LoadDataCoroutine(repository).run() }
            2 -> repository.viewModelScope.launch { RefreshSessionAction(repository).run() }
            3 -> repository.viewModelScope.launch() {
              SelectActionJob(repository).run()
            }
            else -> repository.viewModelScope.launch() {
              LocationLoader(repository).run()
            }
          }
        }
}
