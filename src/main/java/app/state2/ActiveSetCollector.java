package app.state2;

import J.d0_2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Tracks unmatched events in activeSet. hasActive mirrors whether the set is non-empty after every
 * emitted value.
 */
public final class ActiveSetCollector implements FlowCollector {
    public final int mode;

    public final ArrayList activeSet;

    public final d0_2 hasActive;

    public ActiveSetCollector(ArrayList activeSet, d0_2 hasActive, final int mode) {
        super();

        this.mode = mode;
        this.activeSet = activeSet;
        this.hasActive = hasActive;
    }

    @Override
    public final Object emit(final Object value, final Continuation continuation) {
        // mode picks the pairing: 0 uses open/close, 1 uses start/stop, and any other value uses
        // timestamp/item events.
        switch (mode) {
            case 0:
            {
                // A value that is not a StateEvent throws ClassCastException.
                final StateEvent event = (StateEvent) value;
                if (event instanceof OpenEvent) {
                    this.activeSet.add(event);
                } else if (event instanceof CloseEvent) {
                    // ArrayList.remove drops only the first equal element. A close with no
                    // matching open leaves the set unchanged.
                    this.activeSet.remove(((CloseEvent) event).open);
                }

                // Updated after every event, including events of types this mode ignores.
                this.hasActive.setValue(!this.activeSet.isEmpty());

                return Unit.INSTANCE;
            }

            case 1:
            {
                final StateEvent event = (StateEvent) value;
                if (event instanceof StartEvent) {
                    this.activeSet.add(event);
                } else if (event instanceof StopEvent) {
                    this.activeSet.remove(((StopEvent) event).start);
                }

                this.hasActive.setValue(!this.activeSet.isEmpty());

                return Unit.INSTANCE;
            }

            default:
            {
                final StateEvent event = (StateEvent) value;
                if (event instanceof TimestampEvent) {
                    this.activeSet.add(event);
                } else if (event instanceof ItemAddedEvent) {
                    // Both item events remove their key. TimestampEvent keeps Object equality, so
                    // only that same instance is removed.
                    this.activeSet.remove(((ItemAddedEvent) event).key);
                } else if (event instanceof ItemRemovedEvent) {
                    this.activeSet.remove(((ItemRemovedEvent) event).key);
                }

                this.hasActive.setValue(!this.activeSet.isEmpty());

                return Unit.INSTANCE;
            }
        }
    }
}
