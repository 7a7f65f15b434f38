package app.garmevio;

import composables.DbUtil;

import c3.Unit;

import q3.Function0;
import q3.Function2;

/**
 * Calls ControlsContent again with the flags saved at the first call. The flag argument passed to
 * invoke is read but not used.
 */
public final class ControlsContentWrapper implements Function2 {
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
        J.p composer = (J.p) composerArg;
        ((Integer) changedArg).intValue();
        switch (i) {
            case 0:
                // ORing in 1 sets bit 0 of the saved flags before they go through J.d_2.R; both
                // kinds do the same.
                DbUtil.ControlsContent(this.viewModel, this.content, composer, J.d_2.R(this.changed | 1));
                return Unit.a;
            default:
                DbUtil.ControlsContent(this.viewModel, this.content, composer, J.d_2.R(this.changed | 1));
                return Unit.a;
        }
    }
}
