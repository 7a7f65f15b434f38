/*
 * Renders the contents of a dropdown menu as a composable lambda: nine action items, then a test
 * item and a reset item. Each action item's click handler is kept in the composer's remembered
 * slots and rebuilt only when its callback changes. Each handler wraps its callback together with
 * the shared expandedState. The reset item uses a StateResetAction over expandedState and
 * expandedStateOwner, created once. None of it is emitted while the composer is skipping this
 * group.
 */
package app.devices.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.ui.StateResetAction

/**
 * expandedState is shared by every item's handler and the reset action; expandedStateOwner reaches
 * only the reset action.
 */
class DropdownMenuContent(
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val onShare: () -> Unit,
    private val onCopy: () -> Unit,
    private val onRename: () -> Unit,
    private val onMove: () -> Unit,
    private val onPin: () -> Unit,
    private val onFavorite: () -> Unit,
    private val onArchive: () -> Unit,
    private val onTest: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val expandedStateOwner: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, intValue: Int) {
        // When the incoming flags match this pattern and composer.skipping is true, skipToGroupEnd
        // keeps the previous output and none of the items below are emitted.
        if ((intValue and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each click handler is remembered so the item keeps the same lambda across recompositions.
            composer.startReplaceGroup(-185895829)
            // changed() compares onEdit with the value stored at the last composition, so a caller
            // that passes a new lambda each time forces a new MenuItemClick on every
            // recomposition.
            val editChanged = composer.changed(onEdit)
            var editClick = composer.rememberedValue()
            // On first composition the slot holds Composer.Empty, so the handler is built even
            // when changed() returned false.
            if (editChanged || editClick === Composer.Empty) {
                // The third argument is not the item's position: edit takes 0, delete through
                // archive take 2 to 9, and test takes 1.
                editClick = MenuItemClick(onEdit, expandedState, 0)
                composer.updateRememberedValue(editClick)
            }
            // Each startReplaceGroup needs its endReplaceGroup before the next item begins; an
            // unbalanced pair breaks the composer's group structure for the rest of the body.
            composer.endReplaceGroup()
            // The cast is required because rememberedValue returns Any?, and it relies on
            // MenuItemClick being a () -> Unit.
            G.r_2.b(InputSource.editText, editClick as () -> Unit, null, InputSource.editIcon, null, false, null, null, null, composer, 3078)

            composer.startReplaceGroup(-185884849)
            // Every item below repeats the edit steps with its own group key and callback; only
            // the third MenuItemClick argument and the text and icon differ.
            val deleteChanged = composer.changed(onDelete)
            var deleteClick = composer.rememberedValue()
            if (deleteChanged || deleteClick === Composer.Empty) {
                deleteClick = MenuItemClick(onDelete, expandedState, 2)
                composer.updateRememberedValue(deleteClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.deleteText, deleteClick as () -> Unit, null, InputSource.deleteIcon, null, false, null, null, null, composer, 3078)

            composer.startReplaceGroup(-185874420)
            val shareChanged = composer.changed(onShare)
            var shareClick = composer.rememberedValue()
            if (shareChanged || shareClick === Composer.Empty) {
                shareClick = MenuItemClick(onShare, expandedState, 3)
                composer.updateRememberedValue(shareClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.shareText, shareClick as () -> Unit, null, InputSource.shareIcon, null, false, null, null, null, composer, 3078)

            composer.startReplaceGroup(-185865300)
            val copyChanged = composer.changed(onCopy)
            var copyClick = composer.rememberedValue()
            if (copyChanged || copyClick === Composer.Empty) {
                copyClick = MenuItemClick(onCopy, expandedState, 4)
                composer.updateRememberedValue(copyClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.copyText, copyClick as () -> Unit, null, InputSource.copyIcon, null, false, null, null, null, composer, 3078)

            composer.startReplaceGroup(-185854810)
            val renameChanged = composer.changed(onRename)
            var renameClick = composer.rememberedValue()
            if (renameChanged || renameClick === Composer.Empty) {
                renameClick = MenuItemClick(onRename, expandedState, 5)
                composer.updateRememberedValue(renameClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.renameText, renameClick as () -> Unit, null, InputSource.renameIcon, null, false, null, null, null, composer, 3078)

            composer.startReplaceGroup(-185846001)
            val moveChanged = composer.changed(onMove)
            var moveClick = composer.rememberedValue()
            if (moveChanged || moveClick === Composer.Empty) {
                moveClick = MenuItemClick(onMove, expandedState, 6)
                composer.updateRememberedValue(moveClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.moveText, moveClick as () -> Unit, null, InputSource.moveIcon, null, false, null, null, null, composer, 3078)

            composer.startReplaceGroup(-185835286)
            val pinChanged = composer.changed(onPin)
            var pinClick = composer.rememberedValue()
            if (pinChanged || pinClick === Composer.Empty) {
                pinClick = MenuItemClick(onPin, expandedState, 7)
                composer.updateRememberedValue(pinClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.pinText, pinClick as () -> Unit, null, InputSource.pinIcon, null, false, null, null, null, composer, 3078)

            composer.startReplaceGroup(-185825905)
            val favoriteChanged = composer.changed(onFavorite)
            var favoriteClick = composer.rememberedValue()
            if (favoriteChanged || favoriteClick === Composer.Empty) {
                favoriteClick = MenuItemClick(onFavorite, expandedState, 8)
                composer.updateRememberedValue(favoriteClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.favoriteText, favoriteClick as () -> Unit, null, InputSource.favoriteIcon, null, false, null, null, null, composer, 3078)

            composer.startReplaceGroup(-185816308)
            val archiveChanged = composer.changed(onArchive)
            var archiveClick = composer.rememberedValue()
            if (archiveChanged || archiveClick === Composer.Empty) {
                archiveClick = MenuItemClick(onArchive, expandedState, 9)
                composer.updateRememberedValue(archiveClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.archiveText, archiveClick as () -> Unit, null, InputSource.archiveIcon, null, false, null, null, null, composer, 3078)

            G.H1_2.h(null, 0.0f, 0L, composer, 0, 7)

            composer.startReplaceGroup(-185805873)
            // Test is emitted after archive even though its MenuItemClick value, 1, is lower.
            val testChanged = composer.changed(onTest)
            var testClick = composer.rememberedValue()
            if (testChanged || testClick === Composer.Empty) {
                testClick = MenuItemClick(onTest, expandedState, 1)
                composer.updateRememberedValue(testClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.testText, testClick as () -> Unit, null, InputSource.testIcon, null, false, null, null, null, composer, 3078)

            composer.startReplaceGroup(-185796628)
            // Unlike the items above, there is no changed() check. The StateResetAction made on
            // first composition therefore keeps the first expandedState and expandedStateOwner for
            // as long as this group stays in the composition.
            var resetClick = composer.rememberedValue()
            if (resetClick === Composer.Empty) {
                resetClick = StateResetAction(expandedState, expandedStateOwner, 1)
                composer.updateRememberedValue(resetClick)
            }
            composer.endReplaceGroup()
            G.r_2.b(InputSource.resetText, resetClick as () -> Unit, null, InputSource.resetIcon, null, false, null, null, null, composer, 3126)
        }
    }
}
