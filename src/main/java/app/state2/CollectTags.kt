/*
 * Collects EventBus events through ActiveSetCollector with argument 1 and a new empty list,
 * writing to bus. It suspends until the collecting coroutine is cancelled.
 */
package app.state2

import androidx.compose.foundation.interaction.Interaction as UiEvent
import androidx.compose.runtime.MutableState as d0_2
import kotlinx.coroutines.CoroutineScope

class CollectTags(
    private val label: EventBus,
    private val bus: d0_2<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = ArrayList<UiEvent>()
        label.events.collect(ActiveSetCollector(list, bus, 1))
    }
}
