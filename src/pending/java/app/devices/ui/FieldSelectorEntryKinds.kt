/*
 * A wider kind-indexed selector that returns Any?. Besides pulling ids and scalars, kinds 8 to 13
 * turn a tag list into lists of entries built by TagEntryMapper. Kind 11 also inserts a fixed wait
 * step into its list.
 */
package app.devices.ui

import app.continuations.ContinuationEntry
import app.editor.TagEntryMapper
import app.entries.TagEntry
import app.haptics.HapticLength
import app.haptics.HapticStrength
import app.haptics.HapticStyle
import app.model.StepKind
import app.places.GeofenceRecord
import app.toggles.ToggleItem
import com.obvera.taprelay.domain.model.ActionStep
import selriRen.ControllerBinding
import selriRen.Geofence
import selriRen.TagEntity

// Key and list selectors used by the UI; kind selects the branch.
class FieldSelector(
    val kind: Int
) : (Any?) -> Any? {
    /**
     * The cast in each branch throws ClassCastException when the argument does not match its kind.
     * Every unlisted kind falls through to the tag id.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as HapticLength).value
            1 -> (value as HapticStrength).value
            2 -> (value as HapticStyle).value
            3 -> (value as ToggleItem).id
            4 -> (value as ControllerBinding).id
            5 -> (value as TagEntity).id
            6 -> (value as TagEntity).id
            7 -> (value as TagEntity).id
            // Kind 8 maps every ordered tag to an entry, then appends the primary tag's entry
            // whenever primaryTag returns one.
            8 -> {
                val tags = value as List<TagEntity>
                buildList {
                    addAll(TagEntryMapper.orderedTags(tags).map { TagEntryMapper.toEntry(it) })
                    TagEntryMapper.primaryTag(tags)?.let { add(TagEntryMapper.toEntry(it)) }
                }
            }
            // take(3) returns fewer entries when fewer than three candidates exist.
            9 -> {
                val tags = value as List<TagEntity>
                TagEntryMapper.candidateTags(tags).take(3).map { TagEntryMapper.toEntry(it) }
            }
            // Kind 10 yields zero to two entries: the first candidate, then the primary tag, each
            // added only if present.
            10 -> {
                val tags = value as List<TagEntity>
                buildList {
                    TagEntryMapper.candidateTags(tags).firstOrNull()?.let { add(TagEntryMapper.toEntry(it)) }
                    TagEntryMapper.primaryTag(tags)?.let { add(TagEntryMapper.toEntry(it)) }
                }
            }
            // Kind 11 builds a mixed list: up to two ordered tag entries, then one wait step, then
            // the first primary tag if there is one.
            11 -> {
                val tags = value as List<TagEntity>
                buildList {
                    addAll(TagEntryMapper.orderedTags(tags).take(2).map { TagEntryMapper.toEntry(it) })
                    // 500 lies inside 0..10000, so coerceIn keeps 500 ms. A constant outside that
                    // range would be clamped, for example 20000 becomes 10000.
                    val delayMs = 500L.coerceIn(0L, 10000L)
                    add(
                        ActionStep(
                            StepKind.WAIT,
                            detail = ActionStep.formatDelay(delayMs),
                            delayMillis = delayMs
                        )
                    )
                    // This finds the first tag whose isPrimary is true directly, not through
                    // TagEntryMapper.primaryTag as kinds 8 and 10 do.
                    tags.firstOrNull(TagEntity::isPrimary)?.let { add(TagEntryMapper.toEntry(it)) }
                }
            }
            12 -> {
                val tags = value as List<TagEntity>
                TagEntryMapper.orderedTags(tags).map { TagEntryMapper.toEntry(it) }
            }
            // Kind 13 keeps the input order rather than orderedTags, and takes at most two enabled
            // tags.
            13 -> {
                val tags = value as List<TagEntity>
                tags.filter(TagEntity::isEnabled)
                    .take(2)
                    .map { TagEntryMapper.toEntry(it) }
            }
            14 -> value as String
            15 -> (value as TagEntry).id
            16 -> -(value as Int)
            17 -> -(value as Int)
            // Kinds 18 and 28 ignore the value and return Unit, so every input gets the same
            // result.
            18 -> Unit
            19 -> (value as GeofenceRecord).id
            20 -> (value as TagEntity).id
            21 -> (value as ContinuationEntry).id
            22 -> (value as TagEntity).id
            23 -> (value as Geofence).id
            24 -> value as Int
            25 -> "fav-" + (value as TagEntity).id
            26 -> "add-" + (value as TagEntity).id
            // Kind 27 returns the tag's label instead of its id.
            27 -> (value as TagEntity).label
            28 -> Unit
            else -> (value as TagEntity).id
        }
    }
}
