/*
 * Event holding one long timestamp; ActiveSetCollector adds it to its active set.
 */
package app.state2;

public final class TimestampEvent implements ActiveEvent {

    public final long timestamp;

    public TimestampEvent(final long timestamp) {
        this.timestamp = timestamp;
    }
}
