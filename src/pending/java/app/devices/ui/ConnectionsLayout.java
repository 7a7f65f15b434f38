/*
 * Composable layout lambdas whose branch is fixed by the constructor used: the view-model
 * constructor sets which to 0, and the list-state constructor sets it to 1. Branch 0 passes
 * G.z_2.b a title, a navigation item and an actions item, built from smartHome, onDismiss and the
 * view model. Any other value emits a K3_2.a block holding ControlsScreenContent, but only when
 * smartHome is true.
 */
package app.devices.ui;

import G.K3_2;

import app.ui.ControlsScreenContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConnectionsLayout implements Function2 {
    public final int which;

    public final boolean smartHome;

    // Either the view model or the list state, depending on which
    public final Object target;

    public final Function0 onDismiss;

    public ConnectionsLayout(boolean smartHome, Function0 onDismiss, AodViewModel viewModel) {
        which = 0;
        this.smartHome = smartHome;
        this.onDismiss = onDismiss;
        this.target = viewModel;
    }

    /**
     * Pairs which 1 with a list state in target, which the default branch casts back to T.t_2.
     */
    public ConnectionsLayout(boolean smartHome, T.t_2 listState, Function0 onDismiss) {
        which = 1;
        this.smartHome = smartHome;
        this.target = listState;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        switch (which) {
            case 0:
            {
                final J.p composer = (J.p) o;
                if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    boolean smartHome = this.smartHome;
                    // The cast holds because only the which-0 constructor stores a view model in
                    // target.
                    G.z_2.b(
                            R.f_2.b(-462279326, new ConnectionsContent(smartHome, 0), composer),
                            null,
                            R.f_2.b(-1965377632, new TopBarNavigation(smartHome, this.onDismiss, 1), composer),
                            R.f_2.b(-1674936809, new TopBarActions((AodViewModel) this.target, 1), composer),
                            0.0F, null, null,
                            composer, 3462, 242);
                }
                return Unit.INSTANCE;
            }

            default:
            {
                final J.p composer = (J.p) o;
                if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else if (this.smartHome) {
                    K3_2.a(
                            null, null,
                            0L, 0L, 3, 0.0F, null,
                            R.f_2.b(1782751632,
                                    new ControlsScreenContent(13, (T.t_2) this.target,
                                            this.onDismiss, false), composer),
                            composer, 12607488, 111);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
