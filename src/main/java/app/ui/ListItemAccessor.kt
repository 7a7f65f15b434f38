package app.ui

class ListItemAccessor(
    private val kind: Int,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws IndexOutOfBoundsException. Otherwise the result is always null.
     */
    override fun invoke(index: Int): Any? {
        // Reads the item at the index; no value is reported for it.
        items[index]
        return null
    }
}
