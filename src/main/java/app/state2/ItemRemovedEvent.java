/*
 * Carries the TimestampEvent that ActiveSetCollector likewise removes from its active set.
 */
package app.state2;

public final class ItemRemovedEvent implements ActiveEvent {

    public final TimestampEvent key;

    public ItemRemovedEvent(TimestampEvent key) {
        this.key = key;
    }
}
