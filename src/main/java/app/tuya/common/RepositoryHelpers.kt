/*
 * Keeps value within min..max inclusive; clamp(12, 0, 10) gives 10.
 */
package app.tuya.common

object RepositoryHelpers {
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}
