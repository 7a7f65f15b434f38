/*
 * Magic connection option wrapping an optional existing tag, printed by toString.
 */
package app.editor

import selriRen.TagEntity

data class MagicMode(val existing: TagEntity?) : ConnectionOption {
    override fun toString(): String = "Magic(existing=$existing)"
}
