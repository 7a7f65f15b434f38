package app.widget

/**
 * Kind 0 gives the content type of a row in the action list; any other kind
 * tells whether a string is not blank.
 */
class ListItemLambda(private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any =
        when (kind) {
            // Every row gets the same content type, so rows can reuse each other's compositions.
            0 -> "item"
            else -> (p1 as String).isBlank().not()
        }

}
