/*
 * Re-invokes one of several composable functions with arguments captured when the callback was
 * built, taking a composer and a changed value as its two arguments. The branch number picks the
 * target, from a band container to work, editor, tag and info screens, and the three stored
 * objects plus the lambda are cast to that target's parameter types. Each branch forwards flags
 * derived from the stored changed value rather than the incoming one.
 */
package app.ui;

import app.compose.util.ComposeUtils;
import app.editor.EditorScreens;
import app.work.WorkScreens;
import base.ComposeMarker;
import c3.Unit;
import functions.ComposeLambda1;
import functions.ComposeLambda2;
import functions.Function0Type;
import functions.Function2;
import icons.Icons;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import runtime.Composer;
import runtime.ComposerUpdater;
import settings.SettingsItem;
import selriRen.TagEntity;

public final class ComposeCallback implements Function2 {
    public final int branch;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final ComposeMarker lambda;
    public final int changed;

    /**
     * Parameters map to the three stored arguments, the lambda, the changed value and finally the
     * branch. A mismatch between branch and argument types shows up as a ClassCastException only
     * when the callback is invoked.
     */
    public ComposeCallback(Object arg1, Object arg2, Object arg3, ComposeMarker arg5, int arg6, int arg7) {
        this.branch = arg7;
        this.firstArg = arg1;
        this.secondArg = arg2;
        this.thirdArg = arg3;
        this.lambda = arg5;
        this.changed = arg6;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch(this.branch) {
            case 0: {
                // The incoming value is unboxed, then replaced: the forwarded flags always come
                // from the stored value with bit 0 set, so 6 becomes 7, for example, before
                // updateChangedFlags adjusts them.
                int flags = ((Integer)changedArg).intValue();
                Composer composer = (Composer) composerArg;
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                // Branch 0 expects a list, a look, a LinkStatus and a one-argument lambda.
                BandCardsKt.bandContainer(((ArrayList)this.firstArg), ((WearableLook)this.secondArg), ((LinkStatus)this.thirdArg), ((ComposeLambda1)this.lambda), composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                int flags = ((Integer)changedArg).intValue();
                Composer composer = (Composer) composerArg;
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                // Branch 1 expects a settings item and two strings.
                WorkScreens.workItem(((SettingsItem)this.firstArg), ((String)this.secondArg), ((String)this.thirdArg), ((Function0Type)this.lambda), composer, flags);
                return Unit.INSTANCE;
            }
            case 2: {
                int flags = ((Integer)changedArg).intValue();
                Composer composer = (Composer) composerArg;
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                // Branch 2 passes two separate callbacks: the third argument and the lambda.
                WorkScreens.workActions(((TagEntity)this.firstArg), ((String)this.secondArg), ((Function0Type)this.thirdArg), ((Function0Type)this.lambda), composer, flags);
                return Unit.INSTANCE;
            }
            case 3: {
                int flags = ((Integer)changedArg).intValue();
                Composer composer = (Composer) composerArg;
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                // Branch 3 expects a list and a set, alongside a callback and a one-argument
                // lambda.
                EditorScreens.StepList(((List)this.firstArg), ((Set)this.secondArg), ((Function0Type)this.thirdArg), ((ComposeLambda1)this.lambda), composer, flags);
                return Unit.INSTANCE;
            }
            case 4: {
                int flags = ((Integer)changedArg).intValue();
                Composer composer = (Composer) composerArg;
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                // Branch 4 is the only branch that takes a two-argument lambda.
                Icons.tagPanel(((TagEntity)this.firstArg), ((List)this.secondArg), ((Function0Type)this.thirdArg), ((ComposeLambda2)this.lambda), composer, flags);
                return Unit.INSTANCE;
            }
            case 5: {
                int flags = ((Integer)changedArg).intValue();
                Composer composer = (Composer) composerArg;
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                // Branch 5 takes a string first and a tag entity third.
                ComposeUtils.SectionList(((String)this.firstArg), ((List)this.secondArg), ((TagEntity)this.thirdArg), ((ComposeLambda1)this.lambda), composer, flags);
                return Unit.INSTANCE;
            }
            default: {
                int flags = ((Integer)changedArg).intValue();
                Composer composer = (Composer) composerArg;
                flags = this.changed | 1;
                flags = ComposerUpdater.updateChangedFlags(flags);
                // Any other branch value routes to the info card with three strings.
                ComposeUtils.InfoCard(((String)this.firstArg), ((String)this.secondArg), ((String)this.thirdArg), ((Function0Type)this.lambda), composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
