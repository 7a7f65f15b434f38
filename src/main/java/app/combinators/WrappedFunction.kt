package app.combinators

import ui.a11y.InspectorInfoBase

/**
 * The function is star-projected, so it can't be invoked without an unchecked cast.
 */
class WrappedFunction(val function: Function3<*, *, *, *>) : InspectorInfoBase(), ChainElement
