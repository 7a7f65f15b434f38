/*
 * Builds one of three UI pieces for a TagEditorViewModel, chosen by callback, each wiring a
 * Function0 that acts on the view model. Every branch follows the same order: composer.W with a
 * fixed key, then h, M and possibly g0 to obtain the Function0, then q(false), then the call to
 * G.H1_2.i, G.c1_2.a or G.H1_2.l. Each branch instead calls only R() when the low two bits of the
 * changed int equal 2 and D() returns true.
 */
package app.devices.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda2 implements Function2 {
    public final int callback;
    /**
     * Every Function0 is built from this object. It is never replaced, so repeated invocations
     * share one view model.
     */
    public final TagEditorViewModel state;

    public ScreenContentLambda2(TagEditorViewModel state, int callback) {
        this.callback = callback;
        this.state = state;
    }

    // Override signature:
    //   invoke(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.callback) {
            case 0: {
                J.p composer = (J.p) composerObject;
                int maskedParams = ((Number) changedObject).intValue();
                if ((maskedParams & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    composer.W(-815997836);
                    TagEditorViewModel viewModel = this.state;
                    boolean invalidateTracker = composer.h(viewModel);
                    Object rememberedValue = composer.M();
                    // The object returned by M is reused unless h returns true for viewModel or M
                    // returned J.l_2.a. Only then is a new ViewModelActions built and handed to
                    // g0, so later invocations with the same view model get the same Function0
                    // instance.
                    if (invalidateTracker || rememberedValue == J.l_2.a) {
                        rememberedValue = new ViewModelActions(viewModel, 14);
                        composer.g0(rememberedValue);
                    }
                    Function0 action = (Function0) rememberedValue;
                    composer.q(false);
                    // AppTheme.ButtonContent is passed as content, and the other slots take null
                    // or false.
                    G.H1_2.i(action, null, false, null, null, AppTheme.ButtonContent, composer, 196608, 30);
                }
                break;
            }
            case 1: {
                J.p composer = (J.p) composerObject;
                int maskedParams = ((Number) changedObject).intValue();
                if ((maskedParams & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // This branch passes two fixed AppTheme values ahead of onClick to G.c1_2.a;
                    // the view model supplies only onClick.
                    R.a_2 leadingIcon = AppTheme.LeadingIcon;
                    R.a_2 trailingIcon = AppTheme.TrailingIcon;
                    composer.W(-244101316);
                    TagEditorViewModel viewModel = this.state;
                    boolean invalidateTracker = composer.h(viewModel);
                    Object rememberedValue = composer.M();
                    if (invalidateTracker || rememberedValue == J.l_2.a) {
                        rememberedValue = new ViewModelActions(viewModel, 29);
                        composer.g0(rememberedValue);
                    }
                    Function0 onClick = (Function0) rememberedValue;
                    composer.q(false);
                    G.c1_2.a(leadingIcon, trailingIcon, onClick, null, false, null, 0L, 0L, null, null, composer, 54);
                }
                break;
            }
            default: {
                J.p composer = (J.p) composerObject;
                int maskedParams = ((Number) changedObject).intValue();
                if ((maskedParams & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    composer.W(-1293186515);
                    TagEditorViewModel viewModel = this.state;
                    boolean invalidateTracker = composer.h(viewModel);
                    Object rememberedValue = composer.M();
                    // Same reuse rule as the other branches, but the Function0 here is a
                    // TagActionRunner rather than a ViewModelActions.
                    if (invalidateTracker || rememberedValue == J.l_2.a) {
                        rememberedValue = new TagActionRunner(viewModel, 0);
                        composer.g0(rememberedValue);
                    }
                    Function0 action = (Function0) rememberedValue;
                    composer.q(false);
                    G.H1_2.l(action, null, false, null, null, null, null, null, null, AppTheme.OutlinedButtonContent, composer, 805306368, 510);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
