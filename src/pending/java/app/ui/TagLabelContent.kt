/*
 * Passes the stored label, transformed according to the kind fixed at construction, to k4.b along
 * with the composer and change flags the instance is invoked with. Every kind shares one guard
 * that falls back to composer.R(). Kinds differ only in how the label is transformed and in a few
 * arguments.
 */
package app.ui

import G.k4

class TagLabelContent(
    private val label: String,
    private val kind: Int,
) : (J.p, Int) -> Unit {
    override fun invoke(composer: J.p, changed: Int) {
        // Each branch draws the label unless the composer can skip this group.
        when (kind) {
            // Only the low two bits of changed matter here: changed = 6 gives 6 and 3 = 2, so the
            // result of composer.D() decides; changed = 5 gives 1, and k4.b runs without D being
            // called.
            0 -> if ((changed and 3) != 2 || !composer.D()) {
                k4.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.R()
            }
            1 -> if ((changed and 3) != 2 || !composer.D()) {
                k4.b(formatLabel(label), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.R()
            }
            2 -> if ((changed and 3) != 2 || !composer.D()) {
                // Kotlin's uppercase() is locale-invariant, so the result does not vary with
                // device language.
                k4.b(label.uppercase(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.R()
            }
            3 -> if ((changed and 3) != 2 || !composer.D()) {
                // Kind 3 alone passes 2 and 1 where the other kinds pass zeros, and it has its own
                // last two integers.
                k4.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120830)
            } else {
                composer.R()
            }
            4 -> if ((changed and 3) != 2 || !composer.D()) {
                // Kind 4 alone fills the sixth argument, with H0.k_2.i, and it changes the
                // trailing integers.
                k4.b(label, null, 0L, 0L, null, H0.k_2.i, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038)
            } else {
                composer.R()
            }
            5 -> if ((changed and 3) != 2 || !composer.D()) {
                // Kinds 5 and 6 pass the same arguments as kind 0.
                k4.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.R()
            }
            6 -> if ((changed and 3) != 2 || !composer.D()) {
                k4.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.R()
            }
            7 -> if ((changed and 3) != 2 || !composer.D()) {
                k4.b(l0.c_2.y(label), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.R()
            }
            else -> if ((changed and 3) != 2 || !composer.D()) {
                k4.b(l0.c_2.N(label), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.R()
            }
        }
    }
}
