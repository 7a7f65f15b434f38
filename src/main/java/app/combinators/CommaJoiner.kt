/*
 * Fold step that joins elements' strings with ", ", adding no separator while the accumulator is
 * empty.
 */
package app.combinators

import androidx.compose.ui.Modifier.Element as ChainElement

object CommaJoiner : (String, ChainElement) -> String {
    override fun invoke(acc: String, element: ChainElement): String {
        return if (acc.isEmpty()) element.toString() else "$acc, $element"
    }
}
