/*
 * Flow collector that keeps a list of interactions still in progress and, after every emission,
 * publishes whether that list is non-empty. mode picks the event family: 0 tracks focus, 1 tracks
 * hover, and any other value tracks the TimestampEvent family. Start events are appended, and end
 * events remove the start event they refer to. The list passed in is changed in place, so its
 * contents carry over from one emission to the next.
 */
package app.state2;

import androidx.compose.foundation.interaction.FocusInteraction;
import androidx.compose.foundation.interaction.HoverInteraction;
import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ActiveSetCollector implements FlowCollector {
    public final int mode;

    public final ArrayList activeSet;

    public final MutableState hasActive;

    public ActiveSetCollector(ArrayList activeSet, MutableState hasActive, final int mode) {
        super();

        this.mode = mode;
        this.activeSet = activeSet;
        this.hasActive = hasActive;
    }

    @Override
    public final Object emit(final Object value, final Continuation continuation) {
        switch (mode) {
            case 0:
            {
                final Interaction event = (Interaction) value;
                if (event instanceof FocusInteraction.Focus) {
                    this.activeSet.add(event);
                } else if (event instanceof FocusInteraction.Unfocus) {
                    // ArrayList.remove drops the first equal element and leaves the list unchanged
                    // when none matches, so a stray end event has no effect.
                    this.activeSet.remove(((FocusInteraction.Unfocus) event).getFocus());
                }

                // Republished even for unrelated event types, so hasActive matches the list after
                // every value.
                this.hasActive.setValue(!this.activeSet.isEmpty());

                return Unit.INSTANCE;
            }

            case 1:
            {
                final Interaction event = (Interaction) value;
                if (event instanceof HoverInteraction.Enter) {
                    this.activeSet.add(event);
                } else if (event instanceof HoverInteraction.Exit) {
                    this.activeSet.remove(((HoverInteraction.Exit) event).getEnter());
                }

                this.hasActive.setValue(!this.activeSet.isEmpty());

                return Unit.INSTANCE;
            }

            default:
            {
                final Interaction event = (Interaction) value;
                if (event instanceof TimestampEvent) {
                    this.activeSet.add(event);
                } else if (event instanceof ItemAddedEvent) {
                    // ItemAddedEvent and ItemRemovedEvent both remove their key; only
                    // TimestampEvent adds.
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
