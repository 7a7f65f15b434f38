/*
 * Function that returns null on every call and holds no state.
 */
package app.lambdas2

object NullSupplier : () -> Any? {
    override fun invoke(): Any? = null
}
