/*
 * Successful relay result with the event id and an optional message.
 */
package app.continuations

data class Accepted(val eventId: String, val message: String?) : RelayResult
