/*
 * Re-invokes one of four composables that each take a single string, chosen by branch, passing the
 * composer and flags built from the stored changed value; the incoming changed argument is only
 * unboxed.
 */
package app.ui;

import aod.AodScreenKt;
import app.work.WorkScreens;
import c3.Unit;
import db.DbUtil;
import functions.Function2;
import runtime.Composer;
import runtime.ComposerUpdater;

public final class ComposeStringCallback implements Function2 {
    public final int branch;
    public final String text;
    public final int changed;

    public ComposeStringCallback(String arg1, int arg2, int arg3) {
        this.branch = arg3;
        this.text = arg1;
        this.changed = arg2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int flags;
        switch(this.branch) {
            case 0: {
                ((Integer)changedArg).intValue();
                // Bit 0 is set on the stored value before updateChangedFlags, so a stored 0 is
                // forwarded as the result for 1.
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                BandCardsKt.subtitleText(this.text, ((Composer)composerArg), flags);
                return Unit.INSTANCE;
            }
            case 1: {
                ((Integer)changedArg).intValue();
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                WorkScreens.workLabel(this.text, ((Composer)composerArg), flags);
                return Unit.INSTANCE;
            }
            case 2: {
                ((Integer)changedArg).intValue();
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                // Branch 2 hands the text to DbUtil.dropAll together with the composer.
                DbUtil.dropAll(this.text, ((Composer)composerArg), flags);
                return Unit.INSTANCE;
            }
            default: {
                ((Integer)changedArg).intValue();
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                // Any branch other than 0, 1 or 2 renders the item title.
                AodScreenKt.ItemTitle(this.text, ((Composer)composerArg), flags);
                return Unit.INSTANCE;
            }
        }
    }
}
