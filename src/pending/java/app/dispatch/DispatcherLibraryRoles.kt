/*
 * Adds animation, profile-install, keyboard, parcel, drawing, pointer-input and SVG path roles to
 * Dispatcher, again picking behaviour through `kind` and the object held in `target`. The
 * constructors build that object: a decay calculator (6), rows of arc segments (8), a spring spec
 * (9), a vector spring spec (11), a state flow (5), a long-keyed map (15) or a counter. Animation
 * calls on kind 11 go to its FloatVectorSpec, whose per-dimension specs may come from a kind 9
 * instance. Pointer batches update the kind 15 map from one call to the next, and state updates
 * compete through compare-and-set. The companion's path parser takes another instance whose target
 * is a FloatArray, and replaces that array when it fills.
 */
package app.dispatch

// The library roles of app.dispatch.Dispatcher (Compose animation/ui internals, profile installer),
// moved here unchanged from Dispatcher.kt; the classes they copy are built from the AARs. Not compiled.
import android.content.Context
import android.content.SharedPreferences
import android.os.CancellationSignal
import android.os.Parcel
import android.util.Log
import android.view.KeyEvent
import androidx.profileinstaller.ProfileInstallReceiver
import animation.AnimVector
import animation.AnimationsByIndex
import animation.ArcSegment
import animation.FloatSpec
import animation.SpringFloatSpec
import animation.VectorSpec
import collection.LongArrayMap
import collection.deletedMarker
import collectionutil.findKeyIndex
import com.obvera.taprelay.data.local.AppDatabase_Impl
import com.obvera.taprelay.ui.MainActivity
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import core.DrawState
import core.FloatVectorSpec
import core.PointerBatch
import app.data.dao.TagDao
import app.data.dao.TagQueryCallable
import app.data.dao.TagStateUpdateCallable
import app.data.dao.TagWriteCallable
import db.RoomCalls
import db.SqlQuery
import selriRen.TagEntity
import fling.DecayCalculator
import fling.SplineCurve
import geometry.PackedOffset
import geometry.PackedSize
import input.PointerChange
import input.PointerRecord
import input.PointerSample
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import keyinput.keyOf
import keys.DefaultKeyHandler
import keys.KeyCodes
import keys.KeyHandler
import kotlinx.coroutines.flow.MutableStateFlow
import layout.PositionCalculator
import pointer.ProducedEvent
import profiling.InstallResultCallback
import app.devices.ui.TagEditorViewModel
import sizing.SizeFactory
import spring.ThresholdSpringAnimations
import status.ActiveState
import status.FinalState
import status.IdleState
import status.TransientState
import status.UiState
import tags.TagActionListener
import units.ScreenDensity
import units.TextSize
import vector.ArcNode
import vector.ArcNodeRel
import vector.ClosePathNode
import vector.CubicNode
import vector.CubicNodeRel
import vector.CubicSmoothNode
import vector.CubicSmoothNodeRel
import vector.FastFloatTables
import vector.HorizontalLineNode
import vector.HorizontalLineNodeRel
import vector.LineNode
import vector.LineNodeRel
import vector.MoveNode
import vector.MoveNodeRel
import vector.QuadNode
import vector.QuadNodeRel
import vector.QuadSmoothNode
import vector.QuadSmoothNodeRel
import vector.VerticalLineNode
import vector.VerticalLineNodeRel

// One class serving several roles; `kind` selects the role and `target` holds its state.

class Dispatcher : VectorSpec, AnimationsByIndex, InstallResultCallback, KeyHandler {
    /**
     * Kind 6 keeps a DecayCalculator over SplineCurve for the given density as its target.
     */
    constructor(density: ScreenDensity) {
        kind = 6
        target = DecayCalculator(SplineCurve, density)
    }

    // Builds one row of arc segments per interval between consecutive boundaries.
    constructor(segIdx: IntArray, boundaries: FloatArray, seg12: Array<FloatArray>) {
        kind = 8
        // One row per interval: n boundaries give n - 1 rows, so segIdx needs at least n - 1
        // entries and seg12 at least n rows, because row i reads both seg12[i] and seg12[i + 1].
        val last = boundaries.size - 1
        val arcs = arrayOfNulls<Array<ArcSegment?>>(last)
        // toggle persists across intervals so that code 3 can flip it; codes 0, 4 and 5 set mode
        // without touching toggle. Example: segIdx [3, 3, 1, 3] gives modes 2, 1, 1, 2.
        var toggle = 1
        var mode = 1
        for (i in 0 until last) {
            // Any segIdx value outside 0..5 leaves mode as it was for the previous interval.
            when (segIdx[i]) {
                0 -> mode = 3
                1 -> {
                    toggle = 1
                    mode = toggle
                }
                2 -> {
                    toggle = 2
                    mode = toggle
                }
                3 -> {
                    // alternates between the two modes on each use
                    toggle = if (toggle != 1) 1 else 2
                    mode = toggle
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val coordinates = seg12[i]
            // Pairs per row, rounded up: a row of 4 values gives 2 segments, and a row of 5 gives
            // 3.
            val count = coordinates.size / 2 + coordinates.size % 2
            val segment = arrayOfNulls<ArcSegment>(count)
            for (j in 0 until count) {
                val k = j * 2
                // Each segment spans boundaries[i] to boundaries[i + 1] and joins pair j of row i
                // to pair j of row i + 1, so both rows must hold values at k and k + 1.
                segment[j] = ArcSegment(
                    mode, boundaries[i], boundaries[i + 1], seg12[i][k],
                    seg12[i][k + 1],
                    seg12[i + 1][k],
                    seg12[i + 1][k + 1]
                )
            }
            arcs[i] = segment
        }
        // The target holds the rows indexed by interval and then by point pair.
        target = arcs
    }

    /**
     * Kind 5 gets a state flow starting at IdleState for currentState and updateState. Kind 15
     * gets the LongArrayMap that produce keeps its per-pointer records in. Every other kind gets
     * an AtomicInteger at 0.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            5 -> MutableStateFlow<UiState>(IdleState)
            15 -> LongArrayMap(10)
            else -> AtomicInteger(0)
        }
    }

    /**
     * Kind 11 wraps per-dimension animations in a FloatVectorSpec. With a threshold it uses
     * ThresholdSpringAnimations; otherwise it uses a kind 9 Dispatcher, whose get returns the same
     * SpringFloatSpec for every index. The five animation overrides below all cast target to this
     * FloatVectorSpec.
     */
    constructor(dampingRatio: Float, stiffness: Float, threshold: AnimVector?) {
        kind = 11
        val animations: Any = if (threshold != null) {
            ThresholdSpringAnimations(dampingRatio, stiffness, threshold)
        } else {
            Dispatcher(dampingRatio, stiffness)
        }
        target = FloatVectorSpec(animations, 3)
    }

    /**
     * Kind 9 holds a SpringFloatSpec with the given damping ratio, stiffness and 0.01f.
     */
    constructor(dampingRatio: Float, stiffness: Float) {
        kind = 9
        target = SpringFloatSpec(dampingRatio, stiffness, 0.01f)
    }
    /**
     * The cast throws ClassCastException unless this is a kind 11 instance; when it passes, the
     * spec is always reported as finite.
     */
    override fun isInfinite(): Boolean {
        target as FloatVectorSpec
        return false
    }

    /**
     * Duration, end velocity, and the value and velocity at a play time are all passed unchanged
     * to the kind 11 FloatVectorSpec, so they share its per-dimension animations.
     */
    override fun durationNanos(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long {
        return (target as FloatVectorSpec).durationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun endVelocity(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (target as FloatVectorSpec).endVelocity(initialValue, targetValue, initialVelocity)
    }

    override fun valueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        return (target as FloatVectorSpec).valueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun velocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        return (target as FloatVectorSpec).velocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Maps the profile installer result code to its constant name; codes not listed, such as 9,
     * give an empty message.
     */
    override fun onResult(code: Int, data: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 go to the error log with data as the throwable; every other code,
        // unknown ones included, goes to the debug log.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).resultCode = code
    }

    /**
     * Ignores index and returns the one spec held in target; for kind 9 that is the
     * SpringFloatSpec used by kind 11 instances built without a threshold.
     */
    override fun get(index: Int): FloatSpec {
        return when (kind) {
            9 -> target as SpringFloatSpec
            else -> target as FloatSpec
        }
    }

    /**
     * Only logs a fixed message; target is not touched.
     */
    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
    /**
     * Modifier branches are checked in the order Ctrl+Shift, Ctrl, Shift, Alt, so Ctrl+Alt uses
     * the Ctrl table and Shift+Alt the Shift table. A key missing from the chosen branch leaves
     * command at 0 and falls back to the DefaultKeyHandler held in target; for example,
     * Ctrl+Shift+H is never looked up in the Ctrl table.
     */
    override fun map(event: KeyEvent): Int {
        val shiftPressed = event.isShiftPressed
        var command = 0
        if (shiftPressed && event.isCtrlPressed) {
            command = when (keyOf(event.keyCode)) {
                KeyCodes.directionLeft -> 35
                KeyCodes.directionRight -> 36
                KeyCodes.directionUp -> 38
                KeyCodes.directionDown -> 37
                else -> 0
            }
        } else if (event.isCtrlPressed) {
            command = when (keyOf(event.keyCode)) {
                KeyCodes.directionLeft -> 4
                KeyCodes.directionRight -> 3
                KeyCodes.directionUp -> 6
                KeyCodes.directionDown -> 5
                KeyCodes.letterH -> 20
                KeyCodes.delete -> 23
                KeyCodes.backspace -> 22
                KeyCodes.backslash -> 43
                else -> 0
            }
        } else if (event.isShiftPressed) {
            command = when (keyOf(event.keyCode)) {
                KeyCodes.moveHome -> 41
                KeyCodes.moveEnd -> 42
                else -> 0
            }
        } else if (event.isAltPressed) {
            command = when (keyOf(event.keyCode)) {
                KeyCodes.backspace -> 24
                KeyCodes.delete -> 25
                else -> 0
            }
        }
        // Zero doubles as "no mapping", so none of the tables may use 0 as a real command.
        return if (command == 0) (target as DefaultKeyHandler).map(event) else command
    }
    /**
     * Both writers need target to be a Parcel; writeTextSize writes through them in
     * byte-then-float order.
     */
    fun writeByte(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    fun writeFloat(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    // Writes the unit type as a byte code, then the value unless the type is unspecified.
    fun writeTextSize(size: Long) {
        // Code 1 or 2 names which of the two recognised unit types the size has. An unspecified
        // type (0) writes code 0 and no float after it.
        val type = TextSize.type(size)
        var code = 0
        if (type != 0L) {
            if (type == 4294967296L) {
                code = 1
            } else if (type == 8589934592L) {
                code = 2
            }
        }
        writeByte(code.toByte())
        if (TextSize.type(size) != 0L) {
            writeFloat(TextSize.value(size))
        }
    }

    /**
     * Valid only on kind 5 instances, whose target is the MutableStateFlow made by the Int
     * constructor.
     */
    fun currentState(): UiState {
        return (target as MutableStateFlow<*>).value as UiState
    }

    /**
     * Shrinks the drawing area by the four insets and moves the canvas origin to the top-left
     * inset. Example: a 100 x 50 area with inset(10, 5, 10, 5) becomes 80 x 40, and drawing at (0,
     * 0) lands at (10, 5).
     */
    fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        val context = target as DrawState
        val canvas = context.canvas()
        val newSize = SizeFactory.of(
            PackedSize.width(context.size()) - (right + left),
            PackedSize.height(context.size()) - (bottom + top)
        )
        // The check runs before resize, so a failure leaves size and canvas unchanged; the negated
        // >= form also rejects NaN widths and heights.
        if (!(PackedSize.width(newSize) >= 0.0f) || !(PackedSize.height(newSize) >= 0.0f)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        context.resize(newSize)
        canvas.translate(left, top)
    }

    // Pairs each incoming pointer with its previously recorded state and updates the record.
    fun produce(batch: PointerBatch, positions: PositionCalculator): ProducedEvent {
        // The batch's pointer list must be an ArrayList of PointerSample; changes is sized to it
        // and keyed by pointer id.
        val pointers = batch.pointers as ArrayList<*>
        val size = pointers.size
        val changes = LongArrayMap(size)
        val count = pointers.size
        for (i in 0 until count) {
            val sample = pointers[i] as PointerSample
            val id = sample.id
            // The target is the kind 15 LongArrayMap of PointerRecords for pointers still down
            // after the previous batch. Because it carries state between calls, batches must
            // arrive in order.
            val previous = target as LongArrayMap
            val index = findKeyIndex(previous.keys, previous.size, id)
            val deleted = deletedMarker
            var stored: Any? = if (index < 0) null else previous.values[index]
            // Slots of lifted pointers hold deletedMarker instead of being removed, so a hit on
            // that marker counts as no record.
            if (stored === deleted) {
                stored = null
            }
            val record = stored as PointerRecord?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // With no record, the previous values copy the current sample and previousDown is
            // false, so a first sample that is down looks like a fresh press. A known pointer
            // instead has its stored screen position converted to local coordinates through
            // positions.
            if (record == null) {
                previousUptime = sample.uptime
                previousPosition = sample.position
                previousDown = false
            } else {
                previousPosition = positions.screenToLocal(record.positionOnScreen)
                previousUptime = record.uptime
                previousDown = record.down
            }
            // The argument order is the change first, then its pointer id as the key.
            changes.put(
                PointerChange(
                    sample.id, sample.uptime, sample.position, sample.down, sample.pressure,
                    previousUptime, previousPosition, previousDown, sample.type, sample.historical,
                    sample.scrollDelta, sample.originalPosition
                ),
                sample.id
            )
            val key = sample.id
            val down = sample.down
            // Example: pointer 3 pressed at uptime 100 and lifted at 116. The first batch finds no
            // record, reports previousDown false and stores (100, screen position, true). The
            // second batch reports previous uptime 100 and previousDown true, then marks slot 3
            // deleted because the pointer is up.
            if (down) {
                previous.put(PointerRecord(sample.uptime, sample.positionOnScreen, down), key)
            } else {
                val removeIndex = findKeyIndex(previous.keys, previous.size, key)
                if (removeIndex >= 0) {
                    val values = previous.values
                    if (values[removeIndex] !== deleted) {
                        values[removeIndex] = deleted
                        // garbage records that the map now holds at least one deleted slot.
                        previous.garbage = true
                    }
                }
            }
        }
        return ProducedEvent(changes, batch)
    }

    /**
     * Scales about the pivot by moving the origin to it, scaling, then moving back. Example: with
     * pivot (50, 50) and scale 2, the point (60, 50) ends at (70, 50) while (50, 50) stays fixed.
     */
    fun scale(scaleX: Float, scaleY: Float, pivot: Long) {
        val canvas = (target as DrawState).canvas()
        canvas.translate(PackedOffset.x(pivot), PackedOffset.y(pivot))
        canvas.scale(scaleX, scaleY)
        canvas.translate(-PackedOffset.x(pivot), -PackedOffset.y(pivot))
    }

    /**
     * Only shifts the canvas; unlike inset, the area size stays as it is.
     */
    fun translate(left: Float, top: Float) {
        (target as DrawState).canvas().translate(left, top)
    }

    // Replaces the state unless the current one takes precedence.
    fun updateState(newState: UiState) {
        // Compare-and-set loop: if another thread changes the flow between the read and the write,
        // the decision is remade against the new value.
        while (true) {
            val flow = target as MutableStateFlow<UiState>
            val current = flow.value
            // Idle and transient states always give way. An active state gives way only to a
            // strictly higher priority, so equal priority keeps the current one. A final state is
            // never replaced. When next equals current, the compare-and-set still succeeds and the
            // loop ends.
            val next = when (current) {
                is TransientState, IdleState -> newState
                is ActiveState -> if (newState.priority > current.priority) newState else current
                is FinalState -> current
            }
            if (flow.compareAndSet(current, next)) {
                return
            }
        }
    }

    companion object {

        // Parses SVG path data into path nodes; the parser's target is the reusable float buffer.
        @JvmStatic
        fun parsePath(parser: Dispatcher, pathData: String): ArrayList<Any> {
            // The numbers for each command are collected in parser's FloatArray target and counted
            // in count; once they are read, the command's nodes are built from buffer[0 until
            // count].
            val nodes = ArrayList<Any>()
            var end = pathData.length
            var index = 0
            // Characters at or below space count as whitespace at both ends; all-blank input
            // returns an empty list.
            while (index < end && pathData[index] <= ' ') index++
            while (end > index && pathData[end - 1] <= ' ') end--
            var count = 0
            while (index < end) {
                var next: Int
                var command: Char
                // Skip anything that is not a command letter; 'e' belongs to exponents
                do {
                    next = index + 1
                    command = pathData[index]
                    // OR-ing 0x20 lowercases ASCII letters, and the product is positive only when
                    // lower lies outside 'a'..'z', so digits, signs, dots and commas before a
                    // command are skipped. If the last character is such a non-letter, command
                    // becomes NUL and the outer loop ends without a node.
                    val lower = command.code or 0x20
                    var skipping = false
                    if ((lower - 'z'.code) * (lower - 'a'.code) > 0 || lower == 'e'.code) {
                        if (next < end) {
                            index = next
                            skipping = true
                        } else {
                            command = '\u0000'
                        }
                    }
                } while (skipping)
                if (command != '\u0000') {
                    // Only commands other than z and Z take numbers, so count is reset for those
                    // alone; a close path emits ClosePathNode whatever count holds.
                    if ((command.code or 0x20) != 'z'.code) {
                        count = 0
                        while (true) {
                            // Numbers may be separated by whitespace or commas. A number may also
                            // follow the previous one directly, as in 10-5, because reading 10
                            // stops at the '-' and the next number starts there.
                            while (next < end && pathData[next] <= ' ') next++
                            // Result packs the index after the number (high half) with the float bits (low half)
                            val packed: Long = run number@{
                                // NaN in the low half means no number starts here, usually because
                                // the next command letter was reached; the high half still says
                                // where scanning resumes.
                                if (next == end) {
                                    return@number (next.toLong() shl 32) or
                                        (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var ch = pathData[next]
                                val negative = ch == '-'
                                var start: Int
                                // A leading '-' must be followed by a digit or '.', or no number
                                // is read. A leading '+' is not accepted here, only in an
                                // exponent.
                                if (negative) {
                                    start = next + 1
                                    if (start == end) {
                                        return@number (start.toLong() shl 32) or
                                            (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                    ch = pathData[start]
                                    if ((ch.code - 48) !in 0..9 && ch != '.') {
                                        return@number (start.toLong() shl 32) or
                                            (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                } else {
                                    start = next
                                }
                                val length = pathData.length
                                var sign = 0L
                                var position = start
                                var significand = 0L
                                // Integer digits accumulate into significand; digitCount counts
                                // them, leading zeros included.
                                while (position != end) {
                                    val digit = ch.code - 48
                                    if (digit !in 0..9) break
                                    significand = significand * 10L + digit
                                    // Past the end of the string ch becomes NUL, which fails the
                                    // digit test on the next round.
                                    if (++position < length) {
                                        ch = pathData[position]
                                        continue
                                    }
                                    ch = '\u0000'
                                }
                                var digitCount = position - start
                                var cursor: Int
                                var exponent: Int
                                val fractionStart: Int
                                // Fraction digits keep accumulating into the same significand, and
                                // exponent becomes minus their count. Example: 30.5 gives
                                // significand 305, exponent -1 and digitCount 3.
                                if (position != end && ch == '.') {
                                    fractionStart = position + 1
                                    cursor = fractionStart
                                    // Four UTF-16 digits at a time, validated and converted within one long
                                    while (end - cursor >= 4) {
                                        val chunk = pathData[cursor].code.toLong() or
                                            (pathData[cursor + 1].code.toLong() shl 16) or
                                            (pathData[cursor + 2].code.toLong() shl 32) or
                                            (pathData[cursor + 3].code.toLong() shl 48)
                                        val shifted = chunk - 13511005043687472L
                                        val digits = if ((((chunk + 19703549022044230L) or shifted) and
                                                0x7f007f007f007fL.inv()) != 0L
                                        ) {
                                            -1
                                        } else {
                                            ((shifted * 281475406208040961L) ushr 48).toInt()
                                        }
                                        // When the four characters are not all digits, the chunk
                                        // is dropped and the single-digit loop below reads what
                                        // remains.
                                        if (digits < 0) break
                                        significand = significand * 10000L + digits
                                        cursor += 4
                                    }
                                    var fractionChar = if (cursor < length) pathData[cursor] else '\u0000'
                                    while (cursor != end) {
                                        val digit = fractionChar.code - 48
                                        if (digit !in 0..9) break
                                        significand = significand * 10L + digit
                                        cursor++
                                        fractionChar = if (cursor < length) pathData[cursor] else '\u0000'
                                    }
                                    exponent = fractionStart - cursor
                                    digitCount -= exponent
                                    ch = fractionChar
                                } else {
                                    fractionStart = position
                                    cursor = fractionStart
                                    exponent = 0
                                }
                                // No digits on either side of the point, as in a bare '.' or '-.',
                                // gives NaN.
                                if (digitCount == 0) {
                                    return@number (cursor.toLong() shl 32) or
                                        (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var scanEnd: Int
                                var exponentValue: Int
                                // Once the exponent value reaches 1024 it stops growing, but its
                                // remaining digits are still consumed, so an input such as 1e99999
                                // is read to its end and then left to the string parse.
                                if ((ch.code or 0x20) == 'e'.code) {
                                    scanEnd = cursor + 1
                                    val signChar = if (scanEnd < length) pathData[scanEnd] else '\u0000'
                                    val negativeExponent = signChar == '-'
                                    if (negativeExponent || signChar == '+') {
                                        scanEnd = cursor + 2
                                    }
                                    var exponentChar = pathData[scanEnd].code
                                    exponentValue = 0
                                    while (scanEnd != end) {
                                        exponentChar -= 48
                                        if (exponentChar !in 0..9) break
                                        if (exponentValue < 1024) {
                                            exponentValue = exponentValue * 10 + exponentChar
                                        }
                                        exponentChar = if (++scanEnd < length) pathData[scanEnd].code else 0
                                    }
                                    if (negativeExponent) {
                                        exponentValue = -exponentValue
                                    }
                                    exponent += exponentValue
                                } else {
                                    scanEnd = cursor
                                    exponentValue = 0
                                }
                                // More than 19 digits: keep only the leading ones that fit and adjust the exponent
                                var truncated: Boolean
                                // Over 19 digits the significand may have overflowed. After
                                // leading zeros are discounted, it is rebuilt from the leading
                                // digits until it reaches 10^18, and exponent is recomputed from
                                // the digits dropped. truncated then keeps the table-of-powers
                                // path from being used.
                                if (digitCount > 19) {
                                    var leading = pathData[start]
                                    var leadingIndex = start
                                    while (scanEnd != end && (leading == '0' || leading == '.')) {
                                        if (leading == '0') {
                                            digitCount--
                                        }
                                        leading = if (++leadingIndex < length) pathData[leadingIndex] else '\u0000'
                                    }
                                    if (digitCount > 19) {
                                        var integerChar = pathData[start]
                                        significand = 0L
                                        while (start != position &&
                                            java.lang.Long.compareUnsigned(significand, 1000000000000000000L) < 0
                                        ) {
                                            significand = significand * 10L + (integerChar.code - 48)
                                            integerChar = if (++start < length) pathData[start] else '\u0000'
                                        }
                                        // If the integer part alone reaches 10^18, exponent is the
                                        // count of integer digits left unread plus the written
                                        // exponent. Otherwise fraction digits are appended until
                                        // the limit, and exponent is minus the fraction digits
                                        // used, plus the written exponent.
                                        if (java.lang.Long.compareUnsigned(significand, 1000000000000000000L) >= 0) {
                                            exponent = position - start + exponentValue
                                        } else {
                                            var fractionChar = pathData[fractionStart]
                                            var fractionIndex = fractionStart
                                            while (fractionIndex != cursor &&
                                                java.lang.Long.compareUnsigned(significand, 1000000000000000000L) < 0
                                            ) {
                                                significand = significand * 10L + (fractionChar.code - 48)
                                                fractionChar =
                                                    if (++fractionIndex < length) pathData[fractionIndex] else '\u0000'
                                            }
                                            exponent = fractionStart - fractionIndex + exponentValue
                                        }
                                        truncated = true
                                    } else {
                                        truncated = false
                                    }
                                } else {
                                    truncated = false
                                }
                                // Exact case: small significand and a power of ten a float represents exactly
                                if (-10 <= exponent && exponent < 11 && !truncated &&
                                    java.lang.Long.compareUnsigned(significand, 16777216L) <= 0
                                ) {
                                    // Example: significand 305 with exponent -1 gives 305f / 10f =
                                    // 30.5f.
                                    val value = significand.toFloat()
                                    val powers = FastFloatTables.floatPowersOfTen
                                    var result = if (exponent < 0) value / powers[-exponent] else value * powers[exponent]
                                    if (negative) {
                                        result = -result
                                    }
                                    return@number (scanEnd.toLong() shl 32) or (result.toRawBits().toLong() and 0xffffffffL)
                                }
                                // A zero significand that missed the exact path, such as 0e50,
                                // keeps its sign as -0.0f or 0.0f.
                                if (significand == 0L) {
                                    return@number (scanEnd.toLong() shl 32) or
                                        ((if (negative) -0.0f else 0.0f).toRawBits().toLong() and 0xffffffffL)
                                }
                                // 64x64-bit product with a table factor; falls back to parseFloat when not exact
                                if (-126 <= exponent && exponent < 128) {
                                    // exponent + 325 indexes the table; the significand is shifted
                                    // left so that its top bit is set before multiplying.
                                    val factor = FastFloatTables.mantissa64[exponent + 325]
                                    val leadingZeros = java.lang.Long.numberOfLeadingZeros(significand)
                                    val normalized = significand shl leadingZeros
                                    val lowA = normalized and 0xffffffffL
                                    val highA = normalized ushr 32
                                    val lowB = factor and 0xffffffffL
                                    val highB = factor ushr 32
                                    // Only the upper 64 bits of the 128-bit product are put
                                    // together from the 32-bit partial products; the lower half is
                                    // not kept.
                                    val cross = highB * lowA
                                    val product = highA * highB +
                                        ((highA * lowB + ((lowA * lowB) ushr 32) + (cross and 0xffffffffL)) ushr 32) +
                                        (cross ushr 32)
                                    val upperBit = (product ushr 63).toInt()
                                    val mantissa = product ushr (upperBit + 9)
                                    var shift = leadingZeros + (upperBit xor 1)
                                    val lowBits = product and 0x1ffL
                                    // When the low nine bits are all ones, or all zeros with the
                                    // mantissa's low two bits equal to 01, the product is not
                                    // used, and the number goes to the string parse below. The
                                    // same happens when the biased exponent falls outside 1..2046.
                                    if (lowBits != 511L && (lowBits != 0L || (3L and mantissa) != 1L)) {
                                        var rounded = (mantissa + 1L) ushr 1
                                        // Rounding up can carry into a new top bit; the mantissa
                                        // is then reset and shift lowered, which raises the
                                        // exponent by one.
                                        if (rounded >= 9007199254740992L) {
                                            shift--
                                            rounded = 4503599627370496L
                                        }
                                        val fraction = 0x10000000000000L.inv() and rounded
                                        val biased = ((exponent * 217706L) shr 16) + 1024 + 63 - shift
                                        if (biased >= 1L && biased <= 2046L) {
                                            val bits = fraction or (biased shl 52)
                                            if (negative) {
                                                sign = Long.MIN_VALUE
                                            }
                                            // A double is built from the fraction, biased exponent
                                            // and sign, then converted to float for the packed
                                            // result.
                                            val result = Double.fromBits(bits or sign).toFloat()
                                            return@number (scanEnd.toLong() shl 32) or
                                                (result.toRawBits().toLong() and 0xffffffffL)
                                        }
                                    }
                                }
                                // String.toFloat reads the exact span scanned, including a leading
                                // minus, since next still marks where the number began.
                                val text = pathData.substring(next, scanEnd)
                                (scanEnd.toLong() shl 32) or (text.toFloat().toRawBits().toLong() and 0xffffffffL)
                            }
                            // Unpacking: the high 32 bits give where scanning resumes, and the low
                            // 32 bits hold the float.
                            next = (packed ushr 32).toInt()
                            val value = Float.fromBits((packed and 0xffffffffL).toInt())
                            if (!value.isNaN()) {
                                // The target is read again each time because a full buffer is
                                // replaced by one twice as long. Example: with 4 slots, storing
                                // the fourth value makes count 4 and swaps in an 8-slot copy, so
                                // the next store fits.
                                val buffer = parser.target as FloatArray
                                buffer[count] = value
                                count++
                                if (count >= buffer.size) {
                                    val grown = FloatArray(count * 2)
                                    parser.target = grown
                                    System.arraycopy(buffer, 0, grown, 0, buffer.size)
                                }
                            }
                            // A NaN value ends the command's numbers and leaves next at the
                            // character that stopped them, usually the following command letter.
                            while (next < end && pathData[next] == ',') next++
                            if (next >= end || value.isNaN()) break
                        }
                    }
                    index = next
                    // Fetched again here because growing the buffer may have replaced the array.
                    val buffer = parser.target as FloatArray
                    when (command) {
                        'z', 'Z' -> nodes.add(ClosePathNode)
                        'm' -> {
                            // The first pair of m or M is the move, and any further pairs become
                            // line nodes of the same kind, relative or absolute; fewer than two
                            // numbers emit nothing.
                            val last = count - 2
                            if (last >= 0) {
                                nodes.add(MoveNodeRel(buffer[0], buffer[1]))
                                for (i in 2..last step 2) {
                                    nodes.add(LineNodeRel(buffer[i], buffer[i + 1]))
                                }
                            }
                        }
                        'M' -> {
                            val last = count - 2
                            if (last >= 0) {
                                nodes.add(MoveNode(buffer[0], buffer[1]))
                                for (i in 2..last step 2) {
                                    nodes.add(LineNode(buffer[i], buffer[i + 1]))
                                }
                            }
                        }
                        'l' -> {
                            // Each loop steps by its command's group size and stops at the last
                            // full group, so extra numbers are dropped and count 0 gives an empty
                            // range. Example: L with five numbers emits two LineNodes.
                            for (i in 0..count - 2 step 2) {
                                nodes.add(LineNodeRel(buffer[i], buffer[i + 1]))
                            }
                        }
                        'L' -> {
                            for (i in 0..count - 2 step 2) {
                                nodes.add(LineNode(buffer[i], buffer[i + 1]))
                            }
                        }
                        'h' -> {
                            // h, H, v and V emit one node per number.
                            for (i in 0..count - 1) {
                                nodes.add(HorizontalLineNodeRel(buffer[i]))
                            }
                        }
                        'H' -> {
                            for (i in 0..count - 1) {
                                nodes.add(HorizontalLineNode(buffer[i]))
                            }
                        }
                        'v' -> {
                            for (i in 0..count - 1) {
                                nodes.add(VerticalLineNodeRel(buffer[i]))
                            }
                        }
                        'V' -> {
                            for (i in 0..count - 1) {
                                nodes.add(VerticalLineNode(buffer[i]))
                            }
                        }
                        'c' -> {
                            // c and C take six numbers per node; s, S, q and Q take four; t and T
                            // take two.
                            for (i in 0..count - 6 step 6) {
                                nodes.add(
                                    CubicNodeRel(
                                        buffer[i], buffer[i + 1], buffer[i + 2],
                                        buffer[i + 3], buffer[i + 4], buffer[i + 5]
                                    )
                                )
                            }
                        }
                        'C' -> {
                            for (i in 0..count - 6 step 6) {
                                nodes.add(
                                    CubicNode(
                                        buffer[i], buffer[i + 1], buffer[i + 2],
                                        buffer[i + 3], buffer[i + 4], buffer[i + 5]
                                    )
                                )
                            }
                        }
                        's' -> {
                            for (i in 0..count - 4 step 4) {
                                nodes.add(CubicSmoothNodeRel(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3]))
                            }
                        }
                        'S' -> {
                            for (i in 0..count - 4 step 4) {
                                nodes.add(CubicSmoothNode(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3]))
                            }
                        }
                        'q' -> {
                            for (i in 0..count - 4 step 4) {
                                nodes.add(QuadNodeRel(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3]))
                            }
                        }
                        'Q' -> {
                            for (i in 0..count - 4 step 4) {
                                nodes.add(QuadNode(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3]))
                            }
                        }
                        't' -> {
                            for (i in 0..count - 2 step 2) {
                                nodes.add(QuadSmoothNodeRel(buffer[i], buffer[i + 1]))
                            }
                        }
                        'T' -> {
                            for (i in 0..count - 2 step 2) {
                                nodes.add(QuadSmoothNode(buffer[i], buffer[i + 1]))
                            }
                        }
                        'a' -> {
                            // Arc groups hold seven numbers; the fourth and fifth become the two
                            // flags, each true unless Float.compareTo against 0.0f returns zero.
                            for (i in 0..count - 7 step 7) {
                                val node = ArcNodeRel(
                                    buffer[i], buffer[i + 1], buffer[i + 2],
                                    buffer[i + 3].compareTo(0.0f) != 0,
                                    buffer[i + 4].compareTo(0.0f) != 0,
                                    buffer[i + 5], buffer[i + 6]
                                )
                                nodes.add(node)
                            }
                        }
                        else -> {
                            // Any other letter that reaches here, such as x, throws
                            // IllegalArgumentException, because the command scan accepts every
                            // ASCII letter except e and E.
                            if (command != 'A') {
                                throw IllegalArgumentException("Unknown command for: $command")
                            }
                            for (i in 0..count - 7 step 7) {
                                val node = ArcNode(
                                    buffer[i], buffer[i + 1], buffer[i + 2],
                                    buffer[i + 3].compareTo(0.0f) != 0,
                                    buffer[i + 4].compareTo(0.0f) != 0,
                                    buffer[i + 5], buffer[i + 6]
                                )
                                nodes.add(node)
                            }
                        }
                    }
                } else {
                    // Reached only when the trailing characters held no command; next equals end,
                    // so the loop finishes.
                    index = next
                }
            }
            return nodes
        }
    }
}
