/*
 * Holds a replay-free shared flow buffering 16 events. Overflow drops the oldest, so emit never
 * suspends and post never fails; events sent with no subscriber are lost.
 */
package app.state2

import androidx.compose.foundation.interaction.Interaction as UiEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class EventBus {
    val events = MutableSharedFlow<UiEvent>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    suspend fun emit(value: UiEvent) {
        events.emit(value)
    }

    fun post(value: UiEvent) {
        events.tryEmit(value)
    }
}
