package tags

/** What a tag row's actions call: a tap on the tag, or the request to edit it. */
interface TagActionListener {
    fun onTagTap(tagId: String)

    fun onTagEdit(tagId: String)
}
