/*
 * Re-invokes DbUtil.ControlsContent with the captured view model, content lambda and saved change
 * flags whenever Compose calls it with a composer. Both kind values make the same call, so kind
 * does not change what happens.
 */
package app.garmevio;

import composables.DbUtil;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ControlsContentWrapper implements Function2 {
    /**
     * Flags captured at construction; each invoke derives the flags it forwards from this field,
     * not from the argument the composer passes in.
     */
    public final int changed;
    public final Function0 content;
    public final int kind;
    public final GarmeVioViewModel viewModel;

    public ControlsContentWrapper(GarmeVioViewModel garmeVioViewModel, Function0 content, int changed, int kind) {
        this.kind = kind;
        this.viewModel = garmeVioViewModel;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.kind;
        // The composer arrives as Object through Function2 and must be a Composer, or the cast
        // throws ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (i) {
            case 0:
                // ORing in 1 sets bit 0 of the saved flags before they go through updateChangedFlags; both
                // kinds do the same.
                DbUtil.ControlsContent(this.viewModel, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                DbUtil.ControlsContent(this.viewModel, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
