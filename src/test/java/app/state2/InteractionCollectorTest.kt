package app.state2

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.runtime.mutableStateOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class InteractionCollectorTest {
    /** Each collector pairs its own start and end interactions and ignores the other kinds. */
    @Test
    fun collectorsTrackUnmatchedInteractionsPerKind() = runBlocking {
        val bus = EventBus()
        val focused = mutableStateOf<Any?>(false)
        val hovered = mutableStateOf<Any?>(false)
        val pressed = mutableStateOf<Any?>(false)
        val jobs = listOf(
            launch(start = CoroutineStart.UNDISPATCHED) { CollectEntries(bus, focused).invoke(this) },
            launch(start = CoroutineStart.UNDISPATCHED) { CollectTags(bus, hovered).invoke(this) },
            launch(start = CoroutineStart.UNDISPATCHED) { CollectStates(bus, pressed).invoke(this) },
        )
        suspend fun post(event: androidx.compose.foundation.interaction.Interaction) {
            bus.post(event)
            repeat(3) { yield() }
        }
        val focus = FocusInteraction.Focus()
        val enter = HoverInteraction.Enter()
        val press = TimestampEvent(5L)
        post(focus)
        post(enter)
        post(press)
        assertEquals(listOf(true, true, true), listOf(focused.value, hovered.value, pressed.value))
        // An end for another start leaves the set as it is.
        post(FocusInteraction.Unfocus(FocusInteraction.Focus()))
        post(ItemRemovedEvent(TimestampEvent(5L)))
        assertEquals(listOf(true, true, true), listOf(focused.value, hovered.value, pressed.value))
        post(FocusInteraction.Unfocus(focus))
        post(ItemAddedEvent(press))
        assertEquals(listOf(false, true, false), listOf(focused.value, hovered.value, pressed.value))
        post(HoverInteraction.Exit(enter))
        assertEquals(false, hovered.value)
        jobs.forEach { it.cancel() }
    }
}
