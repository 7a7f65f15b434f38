/*
 * MagicActionContent draws one piece of composable content for a tag, chosen by kind: a name, an
 * icon, a round icon badge or a dialog title. Each call first checks the changed flags and may
 * return early. Only kinds 4, 9 and 11 accept a null tag, and every other kind uses tag!! and
 * throws on null. Kinds without their own branch fall to else, which shows s3.a_2.Q(tag).
 */
package app.editor

import G.h1_2
import G.k4
import G.u0_2
import G.w0_2
import J.p
import app.devices.ui.DeviceScreens
import selriRen.TagEntity
import theme.TextStyles

/** Composable content for a tag: its name, icon or a dialog title; [kind] picks which one. */
class MagicActionContent(private val tag: TagEntity?, private val kind: Int) : (p, Int) -> Unit {
    override fun invoke(composer: p, changed: Int) {
        // This fallback text is used by kind 4 when a tag is given, and by kind 6 when the tag is
        // unnamed.
        val title = "Magic Action"
        // When the low two bits of changed are exactly 2 (changed 6 gives 6 and 3 = 2) and
        // composer.D() returns true, it calls composer.R() and draws nothing.
        if ((changed and 3) == 2 && composer.D()) {
            composer.R()
            return
        }
        when (kind) {
            // Kinds 0, 5, 13 and 16 show the name with the same 2, false, 1 arguments. Kind 0 also
            // passes H0.k_2.i and other flag values.
            0        -> k4.b(tag!!.name, null, 0L, 0L, null, H0.k_2.i, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                            null, composer, 196608, 3120, 120798)
            1        -> {
                            // Round icon box laid out by hand
                            val modifier = V.n_2.a
                            val clipped = s3.a_2.o(androidx.compose.foundation.layout.c_2.k(modifier, 40f), x.e_2.a)
                            val localColors = w0_2.a
                            val background = androidx.compose.foundation.a_2.b(clipped,
                                (composer.k(localColors) as u0_2).c, c0.J_2.a_3)
                            val measurePolicy = r.o_2.e(V.b_2.i, false)
                            val keyHash = composer.P
                            val locals = composer.m()
                            val nodeModifier = V.a_2.d(composer, background)
                            val constructor = t0.j_2.b
                            composer.a0()
                            // If composer.O is true, l(constructor) is called, otherwise j0().
                            // Then the measure policy, locals and modifier are passed through
                            // J.d_2.O with their t0.j_2 keys.
                            if (composer.O) {
                                composer.l(constructor)
                            } else {
                                composer.j0()
                            }
                            J.d_2.O(composer, measurePolicy, t0.j_2.f)
                            J.d_2.O(composer, locals, t0.j_2.e)
                            val setKeyHash = t0.j_2.g
                            // The key hash is written only when composer.O is true or composer.M()
                            // differs from it.
                            if (composer.O || composer.M() != keyHash) {
                                io.ktor.client.request.a_2.n(keyHash, composer, keyHash, setKeyHash)
                            }
                            J.d_2.O(composer, nodeModifier, t0.j_2.d)
                            val icon = DeviceScreens.findIcon(tag!!.iconKey)
                            val tint = (composer.k(localColors) as u0_2).d
                            h1_2.c(icon, null, androidx.compose.foundation.layout.c_2.k(modifier, 20f), tint, composer,
                                432, 0)
                            composer.q(true)
                        }
            // Kind 2 shows an icon from a.b_2.v() with the description "Run <name> now", tinted
            // with colour a.
            2        -> h1_2.c(a.b_2.v(), "Run ${tag!!.name} now", null, (composer.k(w0_2.a) as u0_2).a, composer, 0, 4)
            // Kinds 3 and 8 share the delete prompt. Kinds 10 and 12 share the remove prompt.
            3, 8     -> k4.b("Delete ${tag!!.name}?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, null, composer, 0, 0, 131070)
            4        -> k4.b(if (tag == null) "New Magic Action" else title, null, 0L, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            5, 13, 16 -> k4.b(tag!!.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                            null, composer, 0, 3120, 120830)
            6        -> {
                            val current = tag!!
                            // A tag that is not unnamed shows s3.a_2.Q(current) instead of the
                            // fixed title.
                            k4.b(if (!current.isUnnamed()) s3.a_2.Q(current) else title, null, 0L, 0L, null, null,
                                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                        }
            7        -> h1_2.c(DeviceScreens.findIcon(tag!!.iconKey), null, null, (composer.k(w0_2.a) as u0_2).a,
                            composer, 48, 4)
            // Kinds 9 and 11 choose add or edit wording by whether the tag is null.
            9        -> k4.b(if (tag == null) "Add a FennoLin log" else "Edit FennoLin item", null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            10, 12   -> k4.b("Remove ${tag!!.name}?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, null, composer, 0, 0, 131070)
            11       -> k4.b(if (tag == null) "Add a PC action" else "Edit PC action", null, 0L, 0L, null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            14       -> {
                            val style = TextStyles.label
                            k4.b(s3.a_2.Q(tag!!), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, null, composer, 0, 0, 131070)
                        }
            // Kind 15 matches kind 7 except that the tint comes from colour s instead of a.
            15       -> h1_2.c(DeviceScreens.findIcon(tag!!.iconKey), null, null, (composer.k(w0_2.a) as u0_2).s,
                            composer, 48, 4)
            else     -> k4.b(s3.a_2.Q(tag!!), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 0, 0, 131070)
        }
    }
}
