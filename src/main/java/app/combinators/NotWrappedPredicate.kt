package app.combinators

object NotWrappedPredicate : (ChainElement) -> Boolean {
    override fun invoke(element: ChainElement): Boolean {
        // With all(), this is true only when the chain holds no WrappedFunction.
        return element !is WrappedFunction
    }
}
