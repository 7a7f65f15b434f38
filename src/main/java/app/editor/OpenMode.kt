/*
 * Open connection option wrapping an optional existing tag, printed by toString.
 */
package app.editor

import selriRen.TagEntity

data class OpenMode(val existing: TagEntity?) : ConnectionOption {
    override fun toString(): String = "Open(existing=$existing)"
}
