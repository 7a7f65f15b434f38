/*
 * Failure result with a message; offline flags a missing paired relay.
 */
package app.continuations

data class Failed(val message: String, val offline: Boolean = false) : RelayResult
