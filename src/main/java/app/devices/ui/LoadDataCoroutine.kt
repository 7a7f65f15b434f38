/*
 * Runs viewModel.loadConnections on the IO dispatcher, then stores the first value of the returned
 * pair in connectedState and the second in deviceState. invoke ignores its scope argument and
 * delegates.
 */
package app.devices.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadDataCoroutine(private val viewModel: AodViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        val data = withContext(Dispatchers.IO) {
            viewModel.loadConnections()
        }
        viewModel.connectedState.value =
            data.first
        viewModel.deviceState.value =
            data.second
    }
}
