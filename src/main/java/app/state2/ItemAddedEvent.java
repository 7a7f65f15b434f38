/*
 * Carries the TimestampEvent that ActiveSetCollector removes from its active set.
 */
package app.state2;

public final class ItemAddedEvent implements ActiveEvent {

    public final TimestampEvent key;

    public ItemAddedEvent(final TimestampEvent key) {
        this.key = key;
    }
}
