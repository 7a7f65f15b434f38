/*
 * Renders a top bar row as a composable lambda. It builds summary and overflow content from the
 * show flags and passes them with title into one bar call, then adds a menu button and a dropdown.
 * expandedState links the button and the dropdown: their remembered StateResetter actions act on
 * it, and its current value is read for the dropdown. The dropdown's items come from a
 * DropdownMenuContent built from this class's callbacks.
 */
package app.devices.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class TopBarContent(
    private val title: () -> Unit,
    private val showSearch: Boolean,
    private val showMore: Boolean,
    private val showBack: Boolean,
    private val showActions: Boolean,
    private val showOverflow: Boolean,
    private val expandedState: MutableState<Boolean>,
    private val onBack: () -> Unit,
    private val onSearch: () -> Unit,
    private val onMore: () -> Unit,
    private val onHelp: () -> Unit,
    private val onSettings: () -> Unit,
    private val onSync: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onExport: () -> Unit,
    private val onImport: () -> Unit,
    private val menuState: MutableState<Boolean>
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, intValue: Int) {
        // Uses the same skip check as the dropdown content; when it applies, nothing below runs
        // and the remembered handlers are kept.
        if ((intValue and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the first four show flags reach ConnectionsSummary; showOverflow goes to
            // ConnectionsContent below.
            val summary = R.f_2.b(
                -658145004,
                ConnectionsSummary(showSearch, showMore, showBack, showActions),
                composer
            )
            val overflowIcon = R.f_2.b(
                -1854283305,
                ConnectionsContent(showOverflow, 1),
                composer
            )
            G.s0_2.a(
                title,
                summary,
                null,
                false,
                overflowIcon,
                null,
                null,
                null,
                null,
                null,
                null,
                composer,
                24624,
                0,
                2028
            )
            composer.startReplaceGroup(-1274783270)
            var openMenu = composer.rememberedValue()
            // Created only on first composition, so later recompositions reuse this StateResetter
            // with the expandedState it first captured.
            if (openMenu === Composer.Empty) {
                openMenu = StateResetter(expandedState, 13)
                composer.updateRememberedValue(openMenu)
            }
            composer.endReplaceGroup()
            G.H1_2.i(
                openMenu as () -> Unit,
                null,
                false,
                null,
                null,
                InputSource.menuIcon,
                composer,
                196614,
                30
            )
            val map = DeviceScreens.iconsByKey
            // Reading expandedState.value during composition subscribes this block, so a change to
            // it recomposes the top bar with the new value.
            val value2 = expandedState.value
            composer.startReplaceGroup(-1274777541)
            var dismissMenu = composer.rememberedValue()
            if (dismissMenu === Composer.Empty) {
                // A second resetter over the same state, differing from the button's only in its
                // second argument, 14 versus 13.
                dismissMenu = StateResetter(expandedState, 14)
                composer.updateRememberedValue(dismissMenu)
            }
            composer.endReplaceGroup()
            // DropdownMenuContent takes its callbacks by position: onBack fills its onEdit slot,
            // onSearch its onDelete, and so on until onImport fills onArchive. title fills onTest,
            // and menuState becomes expandedStateOwner.
            G.r_2.a(
                value2,
                dismissMenu as () -> Unit,
                null,
                0L,
                null,
                null,
                null,
                0L,
                0.0f,
                0.0f,
                null,
                R.f_2.b(
                    -422563818,
                    DropdownMenuContent(
                        onBack,
                        onSearch,
                        onMore,
                        onHelp,
                        onSettings,
                        onSync,
                        onRefresh,
                        onExport,
                        onImport,
                        title,
                        expandedState,
                        menuState
                    ),
                    composer
                ),
                composer,
                48,
                48
            )
        }
    }
}
