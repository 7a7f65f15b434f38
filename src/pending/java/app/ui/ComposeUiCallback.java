/*
 * Draws one piece of UI for a control item, chosen by branch: a text about its icon, a capitalized
 * icon name with a switch marker for toggles, the item label, the icon itself, or an add button.
 * Every branch first checks whether recomposition may be skipped and otherwise emits its content
 * through the composer.
 */
package app.ui;

import c3.Unit;
import format.PercentFormatter;
import functions.Function2;
import icons.Icons;
import material.ActionIconButton;
import material.MaterialTextKt;
import runtime.Composer;

public final class ComposeUiCallback implements Function2 {
    public final int branch;
    public final ControlItem item;

    public ComposeUiCallback(ControlItem arg1, int arg2) {
        this.branch = arg2;
        this.item = arg1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        String text;
        switch(this.branch) {
            case 0: {
                composer = (Composer) composerArg;
                // skip when nothing changed and the composer allows skipping
                if((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }

                // The visible text combines the prefix with the item label; all other Text
                // parameters are passed as null, zero or false.
                text = PercentFormatter.format("Icon for ", this.item.label);
                MaterialTextKt.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1FFFE);
                return Unit.INSTANCE;
            }
            case 1: {
                composer = (Composer) composerArg;
                if((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }

                // Toggle items get the switch prefix before the capitalized icon name; other items
                // show the capitalized icon name alone.
                if(this.item.toggle) {
                    text = PercentFormatter.format("Switch \u00B7 ", BandCardsKt.capitalize(this.item.icon));
                }
                else {
                    text = BandCardsKt.capitalize(this.item.icon);
                }

                MaterialTextKt.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 0, 3072, 0x1DFFE);
                return Unit.INSTANCE;
            }
            case 2: {
                composer = (Composer) composerArg;
                if((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }

                MaterialTextKt.Text(this.item.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 0x1D7FE);
                return Unit.INSTANCE;
            }
            case 3: {
                composer = (Composer) composerArg;
                if((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }

                // Only the icon name is passed; the remaining parameters are left null or zero.
                BandCardsKt.bandIcon(this.item.icon, null, 0L, null, composer, 0, 14);
                return Unit.INSTANCE;
            }
            default: {
                composer = (Composer) composerArg;
                if((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }

                // The button's description string combines the add prefix with the item label, and
                // the add icon comes from Icons.
                ActionIconButton.IconButton(Icons.getAddIcon(), PercentFormatter.format("Add ", this.item.label), null, 0L, composer, 0, 12);
                return Unit.INSTANCE;
            }
        }
    }
}
