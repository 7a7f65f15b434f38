/*
 * Re-invokes DbUtil.ControlsPanel with the captured view model, modifier and two saved flag words
 * whenever Compose calls it with a composer.
 */
package app.garmevio;

import composables.DbUtil;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ControlsPanelWrapper implements Function2 {
    public final GarmeVioViewModel viewModel;
    public final Modifier modifier;
    /**
     * changed2 gets bit 0 set and goes through updateChangedFlags before use, while changed3 is
     * forwarded exactly as stored.
     */
    public final int changed2;
    public final int changed3;

    public ControlsPanelWrapper(GarmeVioViewModel garmeVioViewModel, Modifier modifier, int changed2, int changed3) {
        this.viewModel = garmeVioViewModel;
        this.modifier = modifier;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        DbUtil.ControlsPanel(this.viewModel, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed2 | 1), this.changed3);
        return Unit.INSTANCE;
    }
}
