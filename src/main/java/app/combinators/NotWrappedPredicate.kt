/*
 * Predicate that accepts any chain element except a WrappedFunction instance.
 */
package app.combinators

import androidx.compose.ui.Modifier.Element as ChainElement

object NotWrappedPredicate : (ChainElement) -> Boolean {
    override fun invoke(element: ChainElement): Boolean {
        return element !is WrappedFunction
    }
}
