/*
 * The successful tag outcome, which carries a title and a count.
 */
package app.devices.ui

internal data class SuccessResult(val title: String, val count: Int) : TagResult {
    override fun toString(): String = "Success(title=$title, count=$count)"
}
