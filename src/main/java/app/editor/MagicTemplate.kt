/*
 * Holds one template entry and its untyped builder function.
 */
package app.editor

data class MagicTemplate(
    val id: String,
    val name: String,
    val iconKey: String,
    val blurb: String,
    val build: Function1<*, *>,
)
