/*
 * FieldUpdateHandler writes editor input into one shared state cell, and its kind number, set at
 * construction, picks how the input is cast. Kind 6 instead fills a lazy list of preset actions,
 * and the else branch returns a Boolean check.
 */
package app.editor

import J.d0_2
import callbacks.ListContentType
import devices.ItemKeySelector
import devices.PresetRowContent
import presets.PresetActions
import s.h_2
import selriRen.TagEntity

/** Writes an edited value into [target]; [kind] picks the value type, 6 fills a lazy list instead. */
class FieldUpdateHandler(private val target: d0_2<Any?>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0, 1, 2, 3, 4, 5, 7, 8, 10 -> target.value = value as String
            // The rows read the whole PresetActions.all list and receive target, so row edits
            // reach the same state.
            6 -> {
                val opt = value as h_2
                val actions = PresetActions.all
                val keySelector = ItemKeySelector(21)
                val size = actions.size
                val itemKey = m.L_2(28, keySelector, actions)
                val contentType = ListContentType(10, actions)
                val rowContent = PresetRowContent(actions, target, 1)
                opt.P(size, itemKey, contentType, R.a_2(rowContent, true, -632812321))
            }
            // Keeps only the digits and at most six of them
            9 -> target.value = (value as String).filter { it.isDigit() }.take(6)
            11 -> target.value = value as Float
            12, 13 -> target.value = value as TagEntity
            else -> {
                val tag = value as TagEntity
                return tag.isReady && tag.isVisible() && (target.value as List<*>).contains(tag.id)
            }
        }
        return Unit
    }
}
