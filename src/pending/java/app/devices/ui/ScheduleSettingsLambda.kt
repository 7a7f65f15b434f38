/*
 * Draws one of seven blocks chosen by caseIndex when invoked with a scope object, a composer and a
 * change mask: a schedule card fed by view-model flows, an active-window editor with From and
 * Until times and four adjust buttons, a diagnostics sheet listing ActionRecord entries, and five
 * switch rows. The shared state field holds a different type per block: a WizardState for case 1,
 * a List for case 2 and a Boolean for cases 3 onwards, while case 0 only forwards it; a mismatch
 * throws ClassCastException. Each layout node is opened with composer.a0() and closed by a later
 * composer.q(true), and each composer.W(...) group is closed by composer.q(false), so inner nodes
 * must close before their outer node's next children are emitted. Callbacks are cached through
 * composer.M() and composer.g0 and rebuilt only when their inputs report a change or nothing is
 * stored yet.
 */
package app.devices.ui

import G.k4
import G.t4
import G.u4
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import history.ActionRecord
import settings.SettingRows

/**
 * Composable content for the schedule card, the active window card, the diagnostics sheet
 * and the display toggles; [caseIndex] picks which block is drawn.
 */
class ScheduleSettingsLambda(
    @JvmField val state: J.d0_2,
    @JvmField val viewModel: AodViewModel,
    @JvmField val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Takes the same three values with viewModel first and delegates to the primary constructor,
     * which stores them unchanged.
     */
    constructor(viewModel: AodViewModel, state: J.d0_2, caseIndex: Int) : this(state, viewModel, caseIndex)

    /**
     * Inside each branch, p2 is cast to the composer and p3 to an Int change mask; p1 is only cast
     * to check its type. Any caseIndex outside 0 to 6, negatives included, falls through to the
     * else branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Base modifier that cases 1 and 2 build their card, row, sheet and spacer modifiers from.
        val modifier = V.n_2.a
        // Marker compared by identity against composer.M(), so a callback is built when no value
        // has been stored yet.
        val empty = J.l_2.a
        when (caseIndex) {
            // Schedule card: p1 must be an s.d_2 here, or the cast throws.
            0 -> {
                p1 as s.d_2
                val composer = p2 as J.p
                val changed = (p3 as Number).toInt()
                // 0x11 keeps bits 0 and 4 of the mask, and the test passes only when bit 4 is set
                // and bit 0 is clear. For example, 16 or 18 pass but 17 does not. Only then, and
                // only if composer.D() also returns true, does the block call composer.R() and
                // emit nothing. Every case opens with this same test.
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // Each flow is read through J.d_2.q with the composer. The enabled, devices,
                    // mode and targets results are kept for the card.
                    val enabledState = J.d_2.q(viewModel.enabledFlow, composer)
                    val devicesState = J.d_2.q(viewModel.devicesFlow, composer)
                    val modeState = J.d_2.q(viewModel.modeFlow, composer)
                    val targetsState = J.d_2.q(viewModel.targetsFlow, composer)
                    // statusFlow is read, but its result is dropped, so the card gets no status
                    // value from this block.
                    J.d_2.q(viewModel.statusFlow, composer)
                    // Shape built from 16f, applied to the outer card drawn by G.H1_2.e.
                    val cardShape = x.e_2.a(16f)
                    // Content is wrapped by R.f_2.b under a fixed key as ScheduleCardLambda index
                    // 0. It receives the view model, the four read values and this block's own
                    // state unchanged.
                    G.H1_2.e(
                        androidx.compose.foundation.layout.c_2.a, cardShape, null, null,
                        R.f_2.b(
                            -1668055330,
                            ScheduleCardLambda(viewModel, modeState, enabledState, devicesState, targetsState, state, 0),
                            composer
                        ),
                        composer, 24582, 12
                    )
                }
            }
            // Active window editor: p1 must be an r.w_2, and state.value must be a WizardState,
            // because both the From and Until times are read from it.
            1 -> {
                p1 as r.w_2
                val composer = p2 as J.p
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // cardModifier is modifier passed through b_2.i with 16f, and it becomes the
                    // outer column's modifier.
                    val cardModifier = androidx.compose.foundation.layout.b_2.i(modifier, 16f)
                    val topArrangement = r.k_2.a
                    // Outer column policy, built from r.h_2(10f) and V.b_2.q. All five nodes in
                    // this block share the createNode, setPolicy, setLocals, setHash and
                    // setModifier values taken from t0.j_2.
                    val columnPolicy = r.t_2.a(r.h_2(10f), V.b_2.q, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = V.a_2.d(composer, cardModifier)
                    val createNode = t0.j_2.b
                    // To open a node, composer.a0() runs first, then composer.l(createNode) when
                    // composer.O is true and composer.j0() otherwise. This column stays open until
                    // the last composer.q(true) of the block.
                    composer.a0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.j0()
                    }
                    val setPolicy = t0.j_2.f
                    // Policy and locals are applied before the hash step and the modifier, in the
                    // same order for every node in the file.
                    J.d_2.O(composer, columnPolicy, setPolicy)
                    val setLocals = t0.j_2.e
                    J.d_2.O(composer, columnLocals, setLocals)
                    val setHash = t0.j_2.g
                    // The hash step runs only when composer.O is true or composer.M() differs from
                    // the captured columnHash.
                    if (composer.O || composer.M() != columnHash) {
                        io.ktor.client.request.a_2.n(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = t0.j_2.d
                    J.d_2.O(composer, columnModifier, setModifier)
                    val typography = u4.a
                    // Title style, read from field i of the t4 value that composer.k returns for
                    // u4.a.
                    val titleStyle = (composer.k(typography) as t4).i
                    k4.b(
                        "Active Window", null, 0L, 0L, null, H0.k_2.k, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, titleStyle, composer, 196614, 0, 65502
                    )
                    // fillWidth is shared by the From and Until rows, both of which are laid out
                    // with r.k_2.f and V.b_2.o.
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val spaceBetween = r.k_2.f
                    val centerVertically = V.b_2.o
                    // From row: opened here and closed by the second of the two q(true) calls
                    // after its buttons.
                    val fromRowPolicy = r.h0_2.b(spaceBetween, centerVertically, composer, 54)
                    val fromRowHash = composer.P
                    val fromRowLocals = composer.m()
                    val fromRowModifier = V.a_2.d(composer, fillWidth)
                    composer.a0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.j0()
                    }
                    J.d_2.O(composer, fromRowPolicy, setPolicy)
                    J.d_2.O(composer, fromRowLocals, setLocals)
                    if (composer.O || composer.M() != fromRowHash) {
                        io.ktor.client.request.a_2.n(fromRowHash, composer, fromRowHash, setHash)
                    }
                    J.d_2.O(composer, fromRowModifier, setModifier)
                    val singleton = ScheduleSingletons.instance
                    // Each field is formatted as two digits with a leading zero, so fromHour 7 and
                    // fromMinute 5 give "From: 07:05". state.value is cast twice, and a value that
                    // is not a WizardState throws.
                    k4.b(
                        "From: " + String.format(
                            "%02d:%02d",
                            (state.value as WizardState).fromHour,
                            (state.value as WizardState).fromMinute
                        ),
                        null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, (composer.k(typography) as t4).k, composer, 0, 0, 65534
                    )
                    // The 4f gap is shared by both button rows through r.h_2.
                    val buttonGap = 4f
                    val buttonSpacing = r.h_2(buttonGap)
                    val top = V.b_2.n
                    // Button row nested inside the From row, holding the two From adjust buttons.
                    val fromButtonsPolicy = r.h0_2.b(buttonSpacing, top, composer, 6)
                    val fromButtonsHash = composer.P
                    val fromButtonsLocals = composer.m()
                    val fromButtonsModifier = V.a_2.d(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.j0()
                    }
                    J.d_2.O(composer, fromButtonsPolicy, setPolicy)
                    J.d_2.O(composer, fromButtonsLocals, setLocals)
                    if (composer.O || composer.M() != fromButtonsHash) {
                        io.ktor.client.request.a_2.n(fromButtonsHash, composer, fromButtonsHash, setHash)
                    }
                    J.d_2.O(composer, fromButtonsModifier, setModifier)
                    // Opens a group with a fixed key, closed by composer.q(false) once the
                    // callback is resolved. Each of the four buttons has its own key.
                    composer.W(2024758711)
                    // Kotlin's or does not short-circuit, so both composer.h(viewModel) and
                    // composer.f(state) run on every pass.
                    val fromFirstChanged = composer.h(viewModel) or composer.f(state)
                    var fromFirstAction = composer.M()
                    // A new WindowTimeAdjustLambda with index 0 is built and stored through
                    // composer.g0 only when an input changed or the stored value is still the
                    // empty marker. Otherwise the callback returned by composer.M() is reused.
                    if (fromFirstChanged || fromFirstAction === empty) {
                        fromFirstAction = WindowTimeAdjustLambda(viewModel, state, 0)
                        composer.g0(fromFirstAction)
                    }
                    // The cast requires the stored value to be a Function0, or it throws.
                    val onFromFirst = fromFirstAction as () -> Unit
                    composer.q(false)
                    // The button receives the callback and a label from
                    // DevicesComposableSingletons.
                    G.H1_2.g(
                        onFromFirst, null, false, null, null, null, null, null, null,
                        DevicesComposableSingletons.fromFirstButtonLabel, composer, 805306368, 510
                    )
                    // The second From button follows the same caching steps with index 1 and its
                    // own group key.
                    composer.W(2024764274)
                    val fromSecondChanged = composer.h(viewModel) or composer.f(state)
                    var fromSecondAction = composer.M()
                    if (fromSecondChanged || fromSecondAction === empty) {
                        fromSecondAction = WindowTimeAdjustLambda(viewModel, state, 1)
                        composer.g0(fromSecondAction)
                    }
                    val onFromSecond = fromSecondAction as () -> Unit
                    composer.q(false)
                    G.H1_2.g(
                        onFromSecond, null, false, null, null, null, null, null, null,
                        DevicesComposableSingletons.fromSecondButtonLabel, composer, 805306368, 510
                    )
                    // The first q(true) closes the From buttons row and the second closes the From
                    // row. This makes the Until row that follows a sibling inside the outer
                    // column.
                    composer.q(true)
                    composer.q(true)
                    // The Until row repeats the From row layout with the same arrangement values,
                    // but reads untilHour and untilMinute.
                    val untilRowPolicy = r.h0_2.b(spaceBetween, centerVertically, composer, 54)
                    val untilRowHash = composer.P
                    val untilRowLocals = composer.m()
                    val untilRowModifier = V.a_2.d(composer, fillWidth)
                    composer.a0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.j0()
                    }
                    J.d_2.O(composer, untilRowPolicy, setPolicy)
                    J.d_2.O(composer, untilRowLocals, setLocals)
                    if (composer.O || composer.M() != untilRowHash) {
                        io.ktor.client.request.a_2.n(untilRowHash, composer, untilRowHash, setHash)
                    }
                    J.d_2.O(composer, untilRowModifier, setModifier)
                    // untilHour 23 with untilMinute 0 formats as "Until: 23:00".
                    k4.b(
                        "Until: " + String.format(
                            "%02d:%02d",
                            (state.value as WizardState).untilHour,
                            (state.value as WizardState).untilMinute
                        ),
                        null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, (composer.k(typography) as t4).k, composer, 0, 0, 65534
                    )
                    // Until buttons row, built with a fresh r.h_2(buttonGap) of the same 4f.
                    val untilButtonsPolicy = r.h0_2.b(r.h_2(buttonGap), top, composer, 6)
                    val untilButtonsHash = composer.P
                    val untilButtonsLocals = composer.m()
                    val untilButtonsModifier = V.a_2.d(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.j0()
                    }
                    J.d_2.O(composer, untilButtonsPolicy, setPolicy)
                    J.d_2.O(composer, untilButtonsLocals, setLocals)
                    if (composer.O || composer.M() != untilButtonsHash) {
                        io.ktor.client.request.a_2.n(untilButtonsHash, composer, untilButtonsHash, setHash)
                    }
                    J.d_2.O(composer, untilButtonsModifier, setModifier)
                    // The Until buttons use WindowTimeAdjustLambda indices 2 and 3. Each is cached
                    // under its own group key with the same change checks as the From buttons.
                    composer.W(2024789495)
                    val untilFirstChanged = composer.h(viewModel) or composer.f(state)
                    var untilFirstAction = composer.M()
                    if (untilFirstChanged || untilFirstAction === empty) {
                        untilFirstAction = WindowTimeAdjustLambda(viewModel, state, 2)
                        composer.g0(untilFirstAction)
                    }
                    val onUntilFirst = untilFirstAction as () -> Unit
                    composer.q(false)
                    G.H1_2.g(
                        onUntilFirst, null, false, null, null, null, null, null, null,
                        DevicesComposableSingletons.untilFirstButtonLabel, composer, 805306368, 510
                    )
                    composer.W(2024795058)
                    val untilSecondChanged = composer.h(viewModel) or composer.f(state)
                    var untilSecondAction = composer.M()
                    if (untilSecondChanged || untilSecondAction === empty) {
                        untilSecondAction = WindowTimeAdjustLambda(viewModel, state, 3)
                        composer.g0(untilSecondAction)
                    }
                    val onUntilSecond = untilSecondAction as () -> Unit
                    composer.q(false)
                    G.H1_2.g(
                        onUntilSecond, null, false, null, null, null, null, null, null,
                        DevicesComposableSingletons.untilSecondButtonLabel, composer, 805306368, 510
                    )
                    // Closes the Until buttons row and then the Until row, so the hint text below
                    // is added to the outer column.
                    composer.q(true)
                    composer.q(true)
                    // The hint uses style field l and the colour from field s of the G.u0_2 value
                    // read for G.w0_2.a.
                    val hintStyle = (composer.k(typography) as t4).l
                    k4.b(
                        "Outside window: turns off connected devices", null, (composer.k(G.w0_2.a) as G.u0_2).s, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, hintStyle, composer, 6, 0, 65530
                    )
                    // Closes the outer column opened at the start of this block.
                    composer.q(true)
                }
            }
            // Diagnostics sheet: p1 must be an r.w_2 and state.value must be a List. Elements are
            // treated as ActionRecord only when the cards are drawn.
            2 -> {
                p1 as r.w_2
                val composer = p2 as J.p
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // Sheet modifier: modifier passed through b_2.j with 24f and 16f, then through
                    // r.c_2.i.
                    val sheetModifier = r.c_2.i(androidx.compose.foundation.layout.b_2.j(modifier, 24f, 16f))
                    val topArrangement = r.k_2.a
                    // 12f serves both as the column spacing and as the size for each history
                    // entry's shape.
                    val spacing = 12f
                    val columnSpacing = r.h_2(spacing)
                    val start = V.b_2.q
                    val columnPolicy = r.t_2.a(columnSpacing, start, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = V.a_2.d(composer, sheetModifier)
                    val createNode = t0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.j0()
                    }
                    val setPolicy = t0.j_2.f
                    J.d_2.O(composer, columnPolicy, setPolicy)
                    val setLocals = t0.j_2.e
                    J.d_2.O(composer, columnLocals, setLocals)
                    val setHash = t0.j_2.g
                    if (composer.O || composer.M() != columnHash) {
                        io.ktor.client.request.a_2.n(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = t0.j_2.d
                    J.d_2.O(composer, columnModifier, setModifier)
                    val centerVertically = V.b_2.o
                    // Header row holding the icon, an 8f spacer and the title. The q(true) after
                    // the title closes it, so the body text lands in the column beneath it.
                    val headerPolicy = r.h0_2.b(r.k_2.a, centerVertically, composer, 48)
                    val headerHash = composer.P
                    val headerLocals = composer.m()
                    val headerModifier = V.a_2.d(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.j0()
                    }
                    J.d_2.O(composer, headerPolicy, setPolicy)
                    J.d_2.O(composer, headerLocals, setLocals)
                    if (composer.O || composer.M() != headerHash) {
                        io.ktor.client.request.a_2.n(headerHash, composer, headerHash, setHash)
                    }
                    J.d_2.O(composer, headerModifier, setModifier)
                    // Icon tinted with field a of the colour scheme value. The spacer after it
                    // comes from c_2.o with the 8f gap.
                    val icon = a.a_2.P()
                    val colorScheme = G.w0_2.a
                    G.h1_2.c(icon, null, null, (composer.k(colorScheme) as G.u0_2).a, composer, 48, 4)
                    val gap = 8f
                    r.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, gap))
                    val typography = u4.a
                    k4.b(
                        "Tap Diagnostics & Replay", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, (composer.k(typography) as t4).g, composer, 6, 0, 65534
                    )
                    composer.q(true)
                    // Body text uses style field l and colour field s, the same pairing as the
                    // hint in the active window block.
                    val bodyStyle = (composer.k(typography) as t4).l
                    k4.b(
                        "Execution history and latency telemetry. Tap 'Replay' to test-trigger any action without tapping the sticker.",
                        null, (composer.k(colorScheme) as G.u0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, bodyStyle, composer, 6, 0, 65530
                    )
                    // An empty list draws a single message in a box; any other list draws one card
                    // per element. Each branch has its own group key, and both close it with
                    // composer.q(false) after their nodes.
                    if ((state.value as List<*>).isEmpty()) {
                        composer.W(-2042485865)
                        // The message box starts from c_2.a passed through b_2.i with 32f. Its
                        // policy comes from r.o_2.e with V.b_2.i and false.
                        val emptyModifier = androidx.compose.foundation.layout.b_2.i(
                            androidx.compose.foundation.layout.c_2.a,
                            32f
                        )
                        val boxPolicy = r.o_2.e(V.b_2.i, false)
                        val boxHash = composer.P
                        val boxLocals = composer.m()
                        val boxModifier = V.a_2.d(composer, emptyModifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(createNode)
                        } else {
                            composer.j0()
                        }
                        J.d_2.O(composer, boxPolicy, setPolicy)
                        J.d_2.O(composer, boxLocals, setLocals)
                        if (composer.O || composer.M() != boxHash) {
                            io.ktor.client.request.a_2.n(boxHash, composer, boxHash, setHash)
                        }
                        J.d_2.O(composer, boxModifier, setModifier)
                        val emptyStyle = (composer.k(typography) as t4).k
                        k4.b(
                            "No action history recorded yet. Tap an NFC tag to record telemetry.", null,
                            (composer.k(colorScheme) as G.u0_2).A, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, emptyStyle, composer, 6, 0, 65530
                        )
                        // q(true) closes the box node, and q(false) closes the empty-branch group.
                        composer.q(true)
                        composer.q(false)
                    } else {
                        composer.W(-2042100287)
                        val fillWidth: V.q_2 = androidx.compose.foundation.layout.c_2.a
                        // Same argument check that Modifier.weight performs.
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                        }
                        // The list modifier chains fillWidth with a LayoutWeightElement whose
                        // weight comes from a.a_2.w(1.0f, Float.MAX_VALUE), with fill set to
                        // false. It then passes through s3.a_2.S with the value from
                        // s3.a_2.H(composer).
                        val listModifier = s3.a_2.S(
                            fillWidth.f(LayoutWeightElement(a.a_2.w(1.0f, Float.MAX_VALUE), false)),
                            s3.a_2.H(composer)
                        )
                        // List column spaced by the 8f gap.
                        val listPolicy = r.t_2.a(r.h_2(gap), start, composer, 6)
                        val listHash = composer.P
                        val listLocals = composer.m()
                        val listNodeModifier = V.a_2.d(composer, listModifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(createNode)
                        } else {
                            composer.j0()
                        }
                        J.d_2.O(composer, listPolicy, setPolicy)
                        J.d_2.O(composer, listLocals, setLocals)
                        if (composer.O || composer.M() != listHash) {
                            io.ktor.client.request.a_2.n(listHash, composer, listHash, setHash)
                        }
                        J.d_2.O(composer, listNodeModifier, setModifier)
                        // Every entry card is emitted inside this one group, which q(false) closes
                        // after the loop.
                        composer.W(1410230216)
                        // state.value is read again here. An element that is not an ActionRecord
                        // throws when the loop reaches it. A list of three records yields three
                        // cards, in list order.
                        for (entry in state.value as List<ActionRecord>) {
                            val entryShape = x.e_2.a(spacing)
                            // Each card wraps HistoryEntryCardLambda index 0 with the entry and
                            // the view model, all under the same fixed key.
                            G.H1_2.e(
                                androidx.compose.foundation.layout.c_2.a, entryShape, null, null,
                                R.f_2.b(-825892433, HistoryEntryCardLambda(0, entry, viewModel), composer),
                                composer, 24582, 12
                            )
                        }
                        // Closes the loop group, then the list node, then the non-empty branch
                        // group, in that order.
                        composer.q(false)
                        composer.q(true)
                        composer.q(false)
                    }
                    // Trailing spacer from c_2.e with the 8f gap, emitted after either branch
                    // inside the sheet column.
                    r.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, gap))
                    // Closes the sheet column.
                    composer.q(true)
                }
            }
            // Switch row: p1 must be an s.d_2, and state.value must be a Boolean, which is read as
            // the checked value on every pass. Cases 4, 5, 6 and else follow the same steps.
            3 -> {
                p1 as s.d_2
                val composer = p2 as J.p
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val checked = state.value as Boolean
                    // The callback is rebuilt only when composer.h(viewModel) reports a change or
                    // nothing is stored. A change to state alone keeps the stored callback.
                    composer.W(-356868654)
                    val viewModelChanged = composer.h(viewModel)
                    var toggleAction = composer.M()
                    if (viewModelChanged || toggleAction === empty) {
                        // ViewModelSettingLambda index 25 for this row. The other rows pass 26
                        // through 29, a distinct index each.
                        toggleAction = ViewModelSettingLambda(viewModel, 25)
                        composer.g0(toggleAction)
                    }
                    // The cast requires the stored value to be a Function1, which receives the new
                    // Boolean.
                    val onCheckedChange = toggleAction as (Boolean) -> Unit
                    composer.q(false)
                    // switchRow gets the title, the description, the current checked value and the
                    // callback, with 54 as the last argument in every row.
                    SettingRows.switchRow(
                        "Dim when left alone",
                        "After a while the face fades to the panel's dimmest setting and slows the display down. Slide to bring it back.",
                        checked, onCheckedChange, composer, 54
                    )
                }
            }
            4 -> {
                p1 as s.d_2
                val composer = p2 as J.p
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val checked = state.value as Boolean
                    // Same steps as the row above, with its own group key and index 26.
                    composer.W(-356937612)
                    val viewModelChanged = composer.h(viewModel)
                    var toggleAction = composer.M()
                    if (viewModelChanged || toggleAction === empty) {
                        toggleAction = ViewModelSettingLambda(viewModel, 26)
                        composer.g0(toggleAction)
                    }
                    val onCheckedChange = toggleAction as (Boolean) -> Unit
                    composer.q(false)
                    SettingRows.switchRow(
                        "Pulse on each log",
                        "Adds the heart rate recorded with a log, like \"Today \u00b7 21:42 \u00b7 \u2665 106 BPM\".",
                        checked, onCheckedChange, composer, 54
                    )
                }
            }
            5 -> {
                p1 as s.d_2
                val composer = p2 as J.p
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val checked = state.value as Boolean
                    // Same steps, with its own group key and index 27.
                    composer.W(-356923338)
                    val viewModelChanged = composer.h(viewModel)
                    var toggleAction = composer.M()
                    if (viewModelChanged || toggleAction === empty) {
                        toggleAction = ViewModelSettingLambda(viewModel, 27)
                        composer.g0(toggleAction)
                    }
                    val onCheckedChange = toggleAction as (Boolean) -> Unit
                    composer.q(false)
                    SettingRows.switchRow(
                        "Ask before running",
                        "One tap arms a button, the second runs it. Stops a sleeve on the glass turning the lights off.",
                        checked, onCheckedChange, composer, 54
                    )
                }
            }
            6 -> {
                p1 as s.d_2
                val composer = p2 as J.p
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val checked = state.value as Boolean
                    // Same steps, with its own group key and index 28.
                    composer.W(-356913615)
                    val viewModelChanged = composer.h(viewModel)
                    var toggleAction = composer.M()
                    if (viewModelChanged || toggleAction === empty) {
                        toggleAction = ViewModelSettingLambda(viewModel, 28)
                        composer.g0(toggleAction)
                    }
                    val onCheckedChange = toggleAction as (Boolean) -> Unit
                    composer.q(false)
                    SettingRows.switchRow("Show the clock", "Time and date at the top of the face.", checked, onCheckedChange, composer, 54)
                }
            }
            else -> {
                // Serves every caseIndex not matched above, so 7, 100 or -1 all draw this row with
                // index 29.
                p1 as s.d_2
                val composer = p2 as J.p
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val checked = state.value as Boolean
                    // Same caching steps as the other rows, with its own group key.
                    composer.W(-356903150)
                    val viewModelChanged = composer.h(viewModel)
                    var toggleAction = composer.M()
                    if (viewModelChanged || toggleAction === empty) {
                        toggleAction = ViewModelSettingLambda(viewModel, 29)
                        composer.g0(toggleAction)
                    }
                    val onCheckedChange = toggleAction as (Boolean) -> Unit
                    composer.q(false)
                    SettingRows.switchRow(
                        "Pure white on black", "Drops the accent colour. Dimmer, and easier on a dark room.",
                        checked, onCheckedChange, composer, 54
                    )
                }
            }
        }
    }
}
