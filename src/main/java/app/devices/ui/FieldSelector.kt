/*
 * Maps a value to a key or display value chosen by the integer kind. Many branches cast the
 * argument to a binding, tag or geofence type and return its id. The others pass strings or ints
 * through, negate ints, prefix an id, or return Unit.
 */
package app.devices.ui

import selriRen.ControllerBinding
import selriRen.Geofence
import selriRen.TagEntity
import selriRen.id

// Key and list selectors used by the UI; kind selects the branch.
class FieldSelector(
    val kind: Int
) : (Any?) -> Any {
    /**
     * If the argument is the wrong type for the kind, the cast throws ClassCastException. Kinds
     * not listed here fall through to the tag id.
     */
    override fun invoke(value: Any?): Any {
        return when (kind) {
            4 -> (value as ControllerBinding).id
            5 -> (value as TagEntity).id
            6 -> (value as TagEntity).id
            7 -> (value as TagEntity).id
            14 -> value as String
            // Kinds 16 and 17 negate the int, so 3 becomes -3.
            16 -> -(value as Int)
            17 -> -(value as Int)
            18 -> Unit
            20 -> (value as TagEntity).id
            22 -> (value as TagEntity).id
            23 -> (value as Geofence).id
            24 -> value as Int
            25 -> "fav-" + (value as TagEntity).id
            26 -> "add-" + (value as TagEntity).id
            28 -> Unit
            else -> (value as TagEntity).id
        }
    }
}
