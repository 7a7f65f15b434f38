package app.events

import android.os.Bundle
import app.contract.ContractSource
import app.store.StateStore
import di.AppContainer

/**
 * FennoLin's log events as remote mode polls them: its contract provider answers a method
 * ("latest_event" with an itemId) with a bundle; its live heart rate is the "live_hr" record.
 */
class EventStore(private val source: ContractSource, private val states: StateStore) {
    /** The provider's answer to [method], or null when FennoLin isn't there or doesn't answer. */
    fun queryBundle(method: String, extras: Bundle): Bundle? = source.call(method, extras)

    /**
     * FennoLin's live heart rate while its record is marked fresh (the "value" it was handed, as in
     * LiveHrHandoff's broadcast); null without a fresh reading above zero.
     */
    fun latestHeartRate(): Int? =
        states.get("live_hr", null)?.takeIf { it.getBoolean("fresh", false) }?.getInt("value", 0)?.takeIf { it > 0 }
}

/** The container's event store (remote mode reads `services.eventStore`). */
val AppContainer.eventStore: EventStore get() = EventStore(contractSource, stateStore)
