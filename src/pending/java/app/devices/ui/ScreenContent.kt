/*
 * Renders content inside the given padding. Unless it returns early, it builds a modifier from
 * padding and 20f, gets or creates an Outcome over the ten states and the view model, and passes
 * it to L1.f_2.d with the modifier and an 18f spacing.
 */
package app.devices.ui

import J.d0_2
import J.p
import V.q_2
import r.c0_2

class ScreenContent(
    private val tokenState: d0_2<Any?>,
    private val baseUrlState: d0_2<Any?>,
    private val viewModel: TagEditorViewModel,
    private val deviceState: d0_2<Any?>,
    private val tagState: d0_2<Any?>,
    private val autoOffState: d0_2<Any?>,
    private val lampState: d0_2<Any?>,
    private val timeState: d0_2<Any?>,
    private val targetState: d0_2<Any?>,
    private val delayState: d0_2<Any?>,
    private val recordState: d0_2<Any?>,
) : (c0_2, p, Int) -> Unit {

    override fun invoke(
        padding: c0_2,
        composer: p,
        changed: Int
    ) {
        // When the bits under mask 6 of changed are clear, 4 or 2 is added according to
        // composer.f(padding). For example, changed 16 with f false gives 18, and 18 and 0x13
        // equals 18, so the early return can happen; with f true, 20 and 0x13 is 16, so rendering
        // continues.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed
        // Nothing to recompose when the padding is unchanged and the group may be skipped.
        if ((dirty and 0x13) == 18 && composer.D()) {
            composer.R()
            return
        }
        val modifier: q_2 = androidx.compose.foundation.layout.b_2.k(
            androidx.compose.foundation.layout.b_2.h(androidx.compose.foundation.layout.c_2.b, padding),
            20f,
            0.0f,
            2
        )
        val spacing = r.h_2(18f)
        composer.W(717724506)
        // If any check is true, or M returns J.l_2.a, a new Outcome is built and stored with g0;
        // otherwise the object M returned is reused.
        val invalid = composer.f(tokenState) or composer.f(baseUrlState) or composer.h(viewModel) or
            composer.f(deviceState) or composer.f(tagState) or composer.f(autoOffState)
        var content = composer.M()
        if (invalid || content === J.l_2.a) {
            // Outcome's parameter order differs from this class: autoOffState goes tenth, after
            // delayState.
            content = Outcome(
                tokenState,
                baseUrlState,
                viewModel,
                deviceState,
                tagState,
                lampState,
                timeState,
                targetState,
                delayState,
                autoOffState,
                recordState,
            )
            composer.g0(content)
        }
        @Suppress("UNCHECKED_CAST")
        val items = content as Function1<Any?, Unit>
        composer.q(false)
        L1.f_2.d(modifier, null, null, false, spacing, null, null, false, items, composer, 24576, 238)
    }
}
