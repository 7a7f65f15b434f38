/*
 * Marker for the custom events that ActiveSetCollector handles in its default mode.
 */
package app.state2;

public interface ActiveEvent extends androidx.compose.foundation.interaction.Interaction {
}
