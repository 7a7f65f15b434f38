/*
 * True for a map entry whose value is more than 5000 below now, e.g. now 9000 and value 3999.
 */
package app.ui

internal class StaleEntryPredicate(private val now: Long) : (MutableMap.MutableEntry<String, Long>) -> Boolean {
    override fun invoke(p1: MutableMap.MutableEntry<String, Long>): Boolean { val p: Map.Entry<String, Long> = p1
         return now - p.value > 5000L }
}
