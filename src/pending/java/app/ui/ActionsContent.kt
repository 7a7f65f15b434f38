/*
 * Renders one of several parts of an action-editing screen, chosen by index. The parts are a
 * selection chip, a titled list of four action options, a pair of app/link chips, two kinds of
 * text field, and a location button that turns into a Finding you… row. Each instance holds two
 * observable states, mode and location, and each branch expects different types in them. Those
 * states go into SelectionAction, TextStateUpdater, FieldUpdateHandler or StateLabel, so clicks
 * and edits flow back through those objects. Handlers are stored with composer.g0 and read back
 * from composer.M() on later passes, and vector icons are built once and kept in static fields.
 */
package app.ui

import G.C2_2
import G.H1_2
import G.L2_2
import G.k4
import G.t4
import G.u4
import androidx.compose.foundation.layout.FillElement
import app.editor.ActionFormLambdas
import app.editor.FieldUpdateHandler
import app.work.ActionOptions

/**
 * Because index is a constructor val, each instance always takes the same branch of invoke, and it
 * reads mode and location with the types that branch casts to.
 */
class ActionsContent(
    @JvmField val mode: J.d0_2<*>,
    @JvmField val location: J.d0_2<*>,
    @JvmField val index: Int,
) : q3.f_2<Any?, Any?, Any?, Any?> {

    /**
     * Each branch first casts composerArg to J.p and changedArg to Number, so a caller passing
     * other types gets a cast failure before anything is emitted.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val modifier = V.n_2.a
        // Sentinel compared by identity with what composer.M() returns; a match means no handler
        // is stored yet, so a new one is built and passed to composer.g0.
        val empty = J.l_2.a
        val unit = c3.y_2.a
        when (index) {
            0 -> {
                val composer = composerArg as J.p
                val changed = (changedArg as Number).toInt()
                // Skip when nothing changed since the last composition
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val entries = SharedCache.entries
                    // The && short-circuit matters here: location.value is cast to String only
                    // when mode.value is null, so location must then hold a String, but it may
                    // hold anything once mode is set.
                    val isAllSelected = mode.value == null && z3.p.n0(location.value as String)
                    // A composer.W call with a constant and a composer.q(false) call bracket each
                    // handler lookup in this file, and every site uses its own constant.
                    composer.W(-1133268258)
                    // Uses or rather than || so composer.f runs for both states on every pass; if
                    // either reports a change, a new SelectionAction replaces the stored one.
                    val changedState = composer.f(mode) or composer.f(location)
                    var rememberedValue = composer.M()
                    if (changedState || rememberedValue === empty) {
                        rememberedValue = SelectionAction(mode, location, 0)
                        composer.g0(rememberedValue)
                    }
                    val onClick = rememberedValue as q3.a_2<c3.y_2>
                    composer.q(false)
                    // The chip is marked by isAllSelected, runs SelectionAction index 0 on click,
                    // and takes its icon from ComposableSingletons.iconLambda.
                    G.s0_2.c(isAllSelected, onClick, ComposableSingletons.iconLambda, null, false, null, null, null, null, null, null, null, composer, 384, 0, 4088)
                }
            }
            1 -> {
                val composer = composerArg as J.p
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val columnModifier = androidx.compose.foundation.layout.b_2.m(r.c_2.i(modifier), 0.0f, 0.0f, 0.0f, 12f, 7)
                    val measurePolicy = r.t_2.a(r.k_2.c, V.b_2.q, composer, 0)
                    val compoundKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = V.a_2.d(composer, columnModifier)
                    val constructor = t0.j_2.b
                    // Emit the column layout node
                    composer.a0()
                    // When composer.O is set, the node is built from t0.j_2.b; otherwise
                    // composer.j0() is called instead of building one.
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    J.d_2.O(composer, measurePolicy, t0.j_2.f)
                    J.d_2.O(composer, localMap, t0.j_2.e)
                    val setKeyHash = t0.j_2.g
                    // Writes compoundKeyHash through a_2.n only when composer.O is set or
                    // composer.M() returns a different value, so an unchanged hash costs a single
                    // comparison.
                    if (composer.O || composer.M() != compoundKeyHash) {
                        io.ktor.client.request.a_2.n(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    J.d_2.O(composer, materialized, t0.j_2.d)
                    // The title style is field g of the t4 object that composer.k returns for
                    // u4.a; the cast fails if that lookup yields another type.
                    val titleStyle = (composer.k(u4.a) as t4).g
                    k4.b("New action", androidx.compose.foundation.layout.b_2.j(modifier, 24f, 8f), 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 54, 0, 65532)

                    // Unlike the other three option icons, this one comes from P3.d_2.u() instead
                    // of a field filled in this file.
                    val magicIcon = P3.d_2.u()
                    composer.W(431569702)
                    // Only composer.f(mode) decides whether to rebuild here, unlike branch 0,
                    // which also checks location; the new handler still captures both states.
                    val changedMagic = composer.f(mode)
                    var magicAction = composer.M()
                    if (changedMagic || magicAction === empty) {
                        magicAction = SelectionAction(mode, location, 2)
                        composer.g0(magicAction)
                    }
                    val onMagic = magicAction as q3.a_2<c3.y_2>
                    composer.q(false)
                    ActionOptions.option(magicIcon, "Magic Action", "Several actions in order, from one trigger", onMagic, composer, 432)
                    // H1_2.h is called only here, after the first option, separating Magic Action
                    // from the three options that follow.
                    H1_2.h(androidx.compose.foundation.layout.b_2.k(modifier, 0.0f, 4f, 1), 0.0f, 0L, composer, 6, 6)

                    // Build-once cache: the path is only assembled when P3.d_2.e is still null,
                    // and the result is stored there, so later passes and other instances skip
                    // this work.
                    var openIcon: h0.f_2? = P3.d_2.e
                    if (openIcon == null) {
                        // All icons here are named in the Filled.* form and created with the same
                        // four 24.0 values, and each closed sub-shape in the path ends with
                        // path.a().
                        val builder = h0.e_2("Filled.OpenInNew", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = h0.G_2.a
                        val fill = c0.Q_2(c0.s_2.b)
                        val path = J.X0_2(1)
                        path.h(19.0f, 19.0f)
                        path.d(5.0f)
                        path.k(5.0f)
                        path.e(7.0f)
                        path.k(3.0f)
                        path.d(5.0f)
                        path.c(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.l(14.0f)
                        path.c(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                        path.e(14.0f)
                        path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.l(-7.0f)
                        path.e(-2.0f)
                        path.l(7.0f)
                        path.a()
                        path.h(14.0f, 3.0f)
                        path.l(2.0f)
                        path.e(3.59f)
                        path.g(-9.83f, 9.83f)
                        path.g(1.41f, 1.41f)
                        path.f(19.0f, 6.41f)
                        path.k(10.0f)
                        path.e(2.0f)
                        path.k(3.0f)
                        path.e(-7.0f)
                        path.a()
                        // Adds path.e with the solid fill made from c0.s_2.b to the builder;
                        // builder.b() then produces the finished icon.
                        h0.e_2.a(builder, path.e, fill)
                        openIcon = builder.b()
                        // Storing into the shared field is what makes the null check above true
                        // only until the first build.
                        P3.d_2.e = openIcon
                    }
                    composer.W(431582341)
                    val changedOpen = composer.f(mode)
                    var openAction = composer.M()
                    if (changedOpen || openAction === empty) {
                        openAction = SelectionAction(mode, location, 3)
                        composer.g0(openAction)
                    }
                    val onOpen = openAction as q3.a_2<c3.y_2>
                    composer.q(false)
                    ActionOptions.option(openIcon, "Open an app or link", "Launch something on this phone", onOpen, composer, 432)

                    // Same build-once pattern, cached in K2.a_2.e; this DoNotDisturbOn icon sits
                    // beside the My phone option.
                    var phoneIcon: h0.f_2? = K2.a_2.e
                    if (phoneIcon == null) {
                        val builder = h0.e_2("Filled.DoNotDisturbOn", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = h0.G_2.a
                        val fill = c0.Q_2(c0.s_2.b)
                        val path = J.X0_2(1)
                        path.h(12.0f, 2.0f)
                        path.b(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.j(4.48f, 10.0f, 10.0f, 10.0f)
                        path.j(10.0f, -4.48f, 10.0f, -10.0f)
                        path.i(17.52f, 2.0f, 12.0f, 2.0f)
                        path.a()
                        path.h(17.0f, 13.0f)
                        path.f(7.0f, 13.0f)
                        path.l(-2.0f)
                        path.e(10.0f)
                        path.l(2.0f)
                        path.a()
                        h0.e_2.a(builder, path.e, fill)
                        phoneIcon = builder.b()
                        K2.a_2.e = phoneIcon
                    }
                    composer.W(431593254)
                    // Like the other option handlers in this branch, this one is rebuilt only when
                    // composer.f(mode) reports a change; index 4 is the only difference from its
                    // neighbours.
                    val changedPhone = composer.f(mode)
                    var phoneAction = composer.M()
                    if (changedPhone || phoneAction === empty) {
                        phoneAction = SelectionAction(mode, location, 4)
                        composer.g0(phoneAction)
                    }
                    val onPhone = phoneAction as q3.a_2<c3.y_2>
                    composer.q(false)
                    ActionOptions.option(phoneIcon, "My phone", "Play/pause, next, volume, flashlight, Do Not Disturb", onPhone, composer, 432)

                    // The largest cached icon, stored in s3.a_2.b; its path is made of several
                    // closed sub-shapes, each ended by path.a().
                    var webIcon: h0.f_2? = s3.a_2.b
                    if (webIcon == null) {
                        val builder = h0.e_2("Filled.Language", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = h0.G_2.a
                        val fill = c0.Q_2(c0.s_2.b)
                        val path = J.X0_2(1)
                        path.h(11.99f, 2.0f)
                        path.b(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.j(4.47f, 10.0f, 9.99f, 10.0f)
                        path.b(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
                        path.i(17.52f, 2.0f, 11.99f, 2.0f)
                        path.a()
                        path.h(18.92f, 8.0f)
                        path.e(-2.95f)
                        path.c(-0.32f, -1.25f, -0.78f, -2.45f, -1.38f, -3.56f)
                        path.c(1.84f, 0.63f, 3.37f, 1.91f, 4.33f, 3.56f)
                        path.a()
                        path.h(12.0f, 4.04f)
                        path.c(0.83f, 1.2f, 1.48f, 2.53f, 1.91f, 3.96f)
                        path.e(-3.82f)
                        path.c(0.43f, -1.43f, 1.08f, -2.76f, 1.91f, -3.96f)
                        path.a()
                        path.h(4.26f, 14.0f)
                        path.b(4.1f, 13.36f, 4.0f, 12.69f, 4.0f, 12.0f)
                        path.j(0.1f, -1.36f, 0.26f, -2.0f)
                        path.e(3.38f)
                        path.c(-0.08f, 0.66f, -0.14f, 1.32f, -0.14f, 2.0f)
                        path.c(0.0f, 0.68f, 0.06f, 1.34f, 0.14f, 2.0f)
                        path.f(4.26f, 14.0f)
                        path.a()
                        path.h(5.08f, 16.0f)
                        path.e(2.95f)
                        path.c(0.32f, 1.25f, 0.78f, 2.45f, 1.38f, 3.56f)
                        path.c(-1.84f, -0.63f, -3.37f, -1.9f, -4.33f, -3.56f)
                        path.a()
                        path.h(8.03f, 8.0f)
                        path.f(5.08f, 8.0f)
                        path.c(0.96f, -1.66f, 2.49f, -2.93f, 4.33f, -3.56f)
                        path.b(8.81f, 5.55f, 8.35f, 6.75f, 8.03f, 8.0f)
                        path.a()
                        path.h(12.0f, 19.96f)
                        path.c(-0.83f, -1.2f, -1.48f, -2.53f, -1.91f, -3.96f)
                        path.e(3.82f)
                        path.c(-0.43f, 1.43f, -1.08f, 2.76f, -1.91f, 3.96f)
                        path.a()
                        path.h(14.34f, 14.0f)
                        path.f(9.66f, 14.0f)
                        path.c(-0.09f, -0.66f, -0.16f, -1.32f, -0.16f, -2.0f)
                        path.c(0.0f, -0.68f, 0.07f, -1.35f, 0.16f, -2.0f)
                        path.e(4.68f)
                        path.c(0.09f, 0.65f, 0.16f, 1.32f, 0.16f, 2.0f)
                        path.c(0.0f, 0.68f, -0.07f, 1.34f, -0.16f, 2.0f)
                        path.a()
                        path.h(14.59f, 19.56f)
                        path.c(0.6f, -1.11f, 1.06f, -2.31f, 1.38f, -3.56f)
                        path.e(2.95f)
                        path.c(-0.96f, 1.65f, -2.49f, 2.93f, -4.33f, 3.56f)
                        path.a()
                        path.h(16.36f, 14.0f)
                        path.c(0.08f, -0.66f, 0.14f, -1.32f, 0.14f, -2.0f)
                        path.c(0.0f, -0.68f, -0.06f, -1.34f, -0.14f, -2.0f)
                        path.e(3.38f)
                        path.c(0.16f, 0.64f, 0.26f, 1.31f, 0.26f, 2.0f)
                        path.j(-0.1f, 1.36f, -0.26f, 2.0f)
                        path.e(-3.38f)
                        path.a()
                        h0.e_2.a(builder, path.e, fill)
                        webIcon = builder.b()
                        s3.a_2.b = webIcon
                    }
                    composer.W(431603812)
                    val changedWeb = composer.f(mode)
                    var webAction = composer.M()
                    if (changedWeb || webAction === empty) {
                        webAction = SelectionAction(mode, location, 5)
                        composer.g0(webAction)
                    }
                    val onWeb = webAction as q3.a_2<c3.y_2>
                    composer.q(false)
                    ActionOptions.option(webIcon, "Web request", "Advanced \u00b7 call an address you already have", onWeb, composer, 432)
                    // The last call in the branch, made after all four options and their bracketed
                    // lookups, just as branch 2 ends with the same call after its chips.
                    composer.q(true)
                }
            }
            2 -> {
                val composer = composerArg as J.p
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val start = r.k_2.a
                    // The row's measure policy comes from r.h0_2.b with r.h_2(8f), and the row
                    // uses the base modifier with nothing added.
                    val measurePolicy = r.h0_2.b(r.h_2(8f), V.b_2.n, composer, 6)
                    val compoundKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = V.a_2.d(composer, modifier)
                    val constructor = t0.j_2.b
                    // Emit the row layout node
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    J.d_2.O(composer, measurePolicy, t0.j_2.f)
                    J.d_2.O(composer, localMap, t0.j_2.e)
                    val setKeyHash = t0.j_2.g
                    if (composer.O || composer.M() != compoundKeyHash) {
                        io.ktor.client.request.a_2.n(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    J.d_2.O(composer, materialized, t0.j_2.d)
                    // Selection is a plain string comparison: "app" marks the first chip and
                    // "link" the second. Any other value, null included, marks neither.
                    val isApp = mode.value == "app"
                    composer.W(1174211752)
                    var appAction = composer.M()
                    // Built only when the slot is empty, with no composer.f check, so the
                    // SelectionAction made on first composition stays in use for that slot from
                    // then on.
                    if (appAction === empty) {
                        appAction = SelectionAction(mode, location, 6)
                        composer.g0(appAction)
                    }
                    val onApp = appAction as q3.a_2<c3.y_2>
                    composer.q(false)
                    // Clicks run SelectionAction index 6 for the app chip and index 7 for the link
                    // chip, and both icons come from ActionFormLambdas.
                    G.s0_2.c(isApp, onApp, ActionFormLambdas.FormRemoveLambda, null, false, null, null, null, null, null, null, null, composer, 432, 0, 4088)
                    val isLink = mode.value == "link"
                    composer.W(1174218761)
                    var linkAction = composer.M()
                    if (linkAction === empty) {
                        linkAction = SelectionAction(mode, location, 7)
                        composer.g0(linkAction)
                    }
                    val onLink = linkAction as q3.a_2<c3.y_2>
                    composer.q(false)
                    G.s0_2.c(isLink, onLink, ActionFormLambdas.FormDeleteLambda, null, false, null, null, null, null, null, null, null, composer, 432, 0, 4088)
                    composer.q(true)
                }
            }
            3 -> {
                val composer = composerArg as J.p
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // The field text is mode.value cast to String, so a null or non-String value
                    // fails here before anything is drawn.
                    val value = mode.value as String
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    composer.W(1155531958)
                    var updater = composer.M()
                    if (updater === empty) {
                        // Edits reach mode only through TextStateUpdater(mode, 25); like branch 2,
                        // the updater is created once per slot and never rebuilt.
                        updater = TextStateUpdater(mode, 25)
                        composer.g0(updater)
                    }
                    val onValueChange = updater as q3.c_2<String, c3.y_2>
                    composer.q(false)
                    // The label slot wraps StateLabel(location, 17), so location feeds the label
                    // while mode supplies the value.
                    C2_2.a(value, onValueChange, fillWidth, false, false, null, ActionFormLambdas.FormPayloadLambda,
                        R.f_2.b(80674097, StateLabel(location, 17), composer),
                        null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer,
                        14156208, 12582912, 0, 8257336)
                }
            }
            4 -> {
                val composer = composerArg as J.p
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val value = mode.value as String
                    // A new I0.t_2() is created on each pass and passed in the argument position
                    // that branch 3 leaves null.
                    val transformation = I0.t_2()
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    composer.W(961056328)
                    var updater = composer.M()
                    if (updater === empty) {
                        // Edits go through FieldUpdateHandler(mode, 2), which is built once when
                        // the slot is empty and then reused.
                        updater = FieldUpdateHandler(mode, 2)
                        composer.g0(updater)
                    }
                    val onValueChange = updater as q3.c_2<String, c3.y_2>
                    composer.q(false)
                    // Two StateLabel lambdas, indexes 18 and 19, fill the two slots where branch 3
                    // puts FormPayloadLambda and StateLabel 17.
                    C2_2.a(value, onValueChange, fillWidth, false, false, null,
                        R.f_2.b(1733571600, StateLabel(location, 18), composer),
                        R.f_2.b(277158545, StateLabel(location, 19), composer), null, null, null, null, null, false,
                        transformation, null, null, true, 0, 0, null, null, null, composer, 14156208, 12582912, 0, 8240952)
                }
            }
            else -> {
                // Here mode must hold a Boolean: true takes the Finding you… row and false the
                // icon-and-text row, while null or any other type fails the cast.
                val composer = composerArg as J.p
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else if (mode.value as Boolean) {
                    // Location lookup in progress
                    composer.W(-46170947)
                    // L2_2.a gets the base modifier passed through c_2.k with 16f, then r.c_2.b
                    // adds an element made by c_2.o with 10f before the text.
                    L2_2.a(androidx.compose.foundation.layout.c_2.k(modifier, 16f), 0L, 2f, 0L, 0, composer, 390, 26)
                    r.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, 10f))
                    k4.b("Finding you\u2026", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 6, 0, 131070)
                    composer.q(false)
                } else {
                    composer.W(-45950723)
                    // Cached in K2.a_2.f, a separate field from the K2.a_2.e slot that holds the
                    // DoNotDisturbOn icon, so the two never overwrite each other.
                    var locationIcon: h0.f_2? = K2.a_2.f
                    if (locationIcon == null) {
                        val builder = h0.e_2("Filled.MyLocation", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = h0.G_2.a
                        val fill = c0.Q_2(c0.s_2.b)
                        val path = J.X0_2(1)
                        path.h(12.0f, 8.0f)
                        path.c(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                        path.j(1.79f, 4.0f, 4.0f, 4.0f)
                        path.j(4.0f, -1.79f, 4.0f, -4.0f)
                        path.j(-1.79f, -4.0f, -4.0f, -4.0f)
                        path.a()
                        path.h(20.94f, 11.0f)
                        path.c(-0.46f, -4.17f, -3.77f, -7.48f, -7.94f, -7.94f)
                        path.f(13.0f, 1.0f)
                        path.e(-2.0f)
                        path.l(2.06f)
                        path.b(6.83f, 3.52f, 3.52f, 6.83f, 3.06f, 11.0f)
                        path.f(1.0f, 11.0f)
                        path.l(2.0f)
                        path.e(2.06f)
                        path.c(0.46f, 4.17f, 3.77f, 7.48f, 7.94f, 7.94f)
                        path.f(11.0f, 23.0f)
                        path.e(2.0f)
                        path.l(-2.06f)
                        path.c(4.17f, -0.46f, 7.48f, -3.77f, 7.94f, -7.94f)
                        path.f(23.0f, 13.0f)
                        path.l(-2.0f)
                        path.e(-2.06f)
                        path.a()
                        path.h(12.0f, 19.0f)
                        path.c(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
                        path.j(3.13f, -7.0f, 7.0f, -7.0f)
                        path.j(7.0f, 3.13f, 7.0f, 7.0f)
                        path.j(-3.13f, 7.0f, -7.0f, 7.0f)
                        path.a()
                        h0.e_2.a(builder, path.e, fill)
                        locationIcon = builder.b()
                        K2.a_2.f = locationIcon
                    }
                    // The icon is passed a null second argument and sized through c_2.k with 18f,
                    // then an 8f c_2.o element separates it from the text, 2f less than in the
                    // waiting row.
                    G.h1_2.c(locationIcon, null, androidx.compose.foundation.layout.c_2.k(modifier, 18f), 0L, composer, 432, 8)
                    r.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, 8f))
                    // The text depends only on whether location is null: with nothing stored it
                    // reads Use my current location, and any non-null value gives Update to here.
                    k4.b(if (location.value == null) "Use my current location" else "Update to here", null, 0L,
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                    composer.q(false)
                }
            }
        }
        // The same value is returned for every index and on the skip path.
        return unit
    }
}
