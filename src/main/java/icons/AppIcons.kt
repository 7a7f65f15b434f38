package icons

import app.editor.buttonIcon

object AppIcons {
    /** The add buttons' icon. */
    fun addIcon() = buttonIcon
}
