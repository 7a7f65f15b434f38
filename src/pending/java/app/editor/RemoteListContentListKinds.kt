// Kinds 0 and 1 of app/editor/RemoteListContent.kt, split off unchanged (kind 2 is in the build; see README).
package app.editor

import J.d0_2
import callbacks.ListContentType
import devices.ItemKeySelector
import app.devices.ui.TagEditorViewModel
import devices.TagRowContent
import editor.EditableRowContent
import s.h_2

/** Kinds 0 and 1 fill a lazy list; kind 2 handles a tap on a tag in remote mode. */
class RemoteListContent private constructor(
    private val kind: Int,
    private val primary: Any?,
    private val secondary: Any?,
    private val firstState: d0_2<Any?>,
    private val secondState: d0_2<Any?>,
    private val extra: Any?
) : (Any?) -> Any? {

    /**
     * Kind 0 slots: tags become primary, actions secondary, view model extra. The two states keep
     * their own slots.
     */
    constructor(
        tags: ArrayList<*>,
        actions: ArrayList<*>,
        viewModel: TagEditorViewModel,
        firstState: d0_2<Any?>,
        secondState: d0_2<Any?>
    ) : this(0, tags, actions, firstState, secondState, viewModel)

    /**
     * Kind 1 slots: items become primary, thirdState secondary, fourthState extra. firstState and
     * secondState keep their slots.
     */
    constructor(
        items: List<*>,
        firstState: d0_2<Any?>,
        secondState: d0_2<Any?>,
        thirdState: d0_2<Any?>,
        fourthState: d0_2<Any?>
    ) : this(1, items, thirdState, firstState, secondState, fourthState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Order: top section, then an empty section only when both lists are empty, then each
            // non-empty list after its header, then the bottom section. Example: no tags and two
            // actions give top, second header, two action rows, bottom.
            0 -> {
                val p1 = value as h_2
                h_2.O(p1, null, GroupKeys.topSection, 3)
                val h = primary as ArrayList<*>
                val empty = h.isEmpty()
                val i = secondary as ArrayList<*>
                if (empty && i.isEmpty()) {
                    h_2.O(p1, null, GroupKeys.emptySection, 3)
                }

                val j = extra as TagEditorViewModel
                if (!h.isEmpty()) {
                    h_2.O(p1, null, GroupKeys.firstListHeader, 3)
                    val keySelector = ItemKeySelector(6)
                    // The two lists use different ItemKeySelector and m.L_2 numbers (6/10 for
                    // tags, 7/11 for actions) and their own row content types.
                    val itemKey = m.L_2(10, keySelector, h)
                    val contentType = C.O_2(5, h)
                    val rowContent = TagRowContent(h, j, firstState, secondState)
                    // The row count given to app.support.P equals the list size. Each row reads
                    // its item from the same list.
                    app.support.P(h.size, itemKey, contentType, R.a_2(rowContent, true, -632812321))
                }
                if (!i.isEmpty()) {
                    h_2.O(p1, null, GroupKeys.secondListHeader, 3)
                    val keySelector = ItemKeySelector(7)
                    val itemKey = m.L_2(11, keySelector, i)
                    val contentType = C.O_2(6, i)
                    val rowContent = ActionRowContent(i, j, secondState, 0)
                    app.support.P(i.size, itemKey, contentType, R.a_2(rowContent, true, -632812321))
                }
                h_2.O(p1, null, GroupKeys.bottomSection, 3)
            }
            // Kind 1 emits a single list, and every row receives all four states.
            1 -> {
                val p1 = value as h_2
                val keySelector = ItemKeySelector(19)
                val items = primary as List<*>
                val itemKey = m.L_2(18, keySelector, items)
                val contentType = ListContentType(9, items)
                val rowContent = EditableRowContent(items, firstState, secondState, secondary as d0_2<Any?>,
                    extra as d0_2<Any?>)
                app.support.P(items.size, itemKey, contentType, R.a_2(rowContent, true, -632812321))
            }
        }
        // A kind other than 0 or 1 emits nothing. Every path returns Unit.
        return Unit
    }
}
