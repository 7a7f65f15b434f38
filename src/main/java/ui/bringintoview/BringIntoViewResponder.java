/*
 * Declares a bring-into-view operation in compiled suspend form: coordinates, a lazy bounds
 * supplier, a continuation.
 */
package ui.bringintoview;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.functions.Function0;

import androidx.compose.ui.layout.LayoutCoordinates;

public interface BringIntoViewResponder {
   Object bringIntoView(LayoutCoordinates coordinates, Function0 boundsProvider, ContinuationImpl continuation);
}
