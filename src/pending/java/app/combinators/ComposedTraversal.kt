/*
 * Chains two modifier chains so they traverse as one: all and fold visit first, then second.
 * toString prints the folded elements as a bracketed comma list, and equality compares both halves
 * pairwise.
 */
package app.combinators

class ComposedTraversal(
    val first: ModifierChain,
    val second: ModifierChain,
) : ModifierChain {
    /**
     * Short-circuits: second is not checked once first fails.
     */
    override fun all(predicate: (ChainElement) -> Boolean): Boolean {
        return if (first.all(predicate)) {
            second.all(predicate)
        } else {
            false
        }
    }

    override fun <R> fold(initial: R, combine: (R, ChainElement) -> R): R {
        val operation = combine
        // The result of first's fold seeds second's, so elements combine in first-then-second
        // order.
        var anotherOperation: R = first.fold(initial, operation)
        anotherOperation = second.fold(anotherOperation, operation)

        return anotherOperation
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is ComposedTraversal || this.first != other.first) false
        else second == other.second
    }

    override fun hashCode(): Int {
        val firstHashCode = first.hashCode()
        var secondHashCode = second.hashCode()
        // Computed as second * 31 + first, so swapping the halves usually changes the hash.
        return secondHashCode * 31 + firstHashCode
    }

    override fun toString(): String {
        return "[" + fold("", CommaJoiner) + "]"
    }
}
