package app.editor

import selriRen.TagEntity

/**
 * Equality and hashCode compare only existing; toString drops the WebMode class name.
 */
data class WebMode(val existing: TagEntity?) : ConnectionOption {
    override fun toString(): String = "Web(existing=$existing)"
}
