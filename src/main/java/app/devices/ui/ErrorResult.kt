/*
 * The failure outcome of tag handling, which carries only a message.
 */
package app.devices.ui

internal data class ErrorResult(val message: String) : TagResult {
    override fun toString(): String = "Error(message=$message)"
}
