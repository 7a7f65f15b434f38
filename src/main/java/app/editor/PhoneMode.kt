/*
 * Phone connection option wrapping an optional existing tag, printed by toString.
 */
package app.editor

import selriRen.TagEntity

data class PhoneMode(val existing: TagEntity?) : ConnectionOption {
    override fun toString(): String = "Phone(existing=$existing)"
}
