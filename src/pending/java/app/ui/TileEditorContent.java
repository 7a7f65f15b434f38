/*
 * Composable content for a tile editor button. When it draws, it fetches or creates an
 * ActionRunner that captures the tile, the coroutine scope and five state holders. It then passes
 * that runner, with ComposableSingletons.backButtonLambda as content, to H1_2.l. When the guard
 * allows skipping, it only calls composer.R().
 */
package app.ui;

import G.H1_2;

import kotlinx.coroutines.CoroutineScope;

public final class TileEditorContent implements q3.e_2 {
    public final ControlItem tile;
    public final J.d0_2 nameState;
    public final J.d0_2 iconState;
    public final J.d0_2 orderState;
    public final J.d0_2 colourState;
    public final J.d0_2 layoutState;
    public final CoroutineScope scope;

    public TileEditorContent(J.d0_2 nameState,
                             J.d0_2 colourState,
                             J.d0_2 layoutState,
                             J.d0_2 iconState,
                             J.d0_2 orderState,
                             ControlItem tile,
                             CoroutineScope scope) {

        this.tile = tile;
        this.nameState = nameState;
        this.scope = scope;
        this.colourState = colourState;
        this.layoutState = layoutState;
        this.iconState = iconState;
        this.orderState = orderState;
    }

    @Override
    public final Object invoke(Object obj, Object i) {
        J.p composer = (J.p) obj;
        if ((((Number) i).intValue() & 3) != 2
                || !composer.D()) {
            composer.W(-910054987);
            // Uses | rather than || so all three checks run every time. Only a change to the tile,
            // nameState or scope can force a new runner. A change to the colour, layout, icon or
            // order holders alone keeps the cached runner.
            boolean saveTile = composer.f(this.tile)
                    | composer.f(this.nameState)
                    | composer.h(this.scope);

            Object value = composer.M();
            // composer.M() returns J.l_2.a for an empty slot, so the runner is built on the first
            // draw even when nothing changed, and is then stored with g0 for reuse.
            if (saveTile || value == J.l_2.a) {

                value = new ActionRunner(nameState, colourState,
                        layoutState, iconState, orderState,
                        tile, scope);

                composer.g0(value);
            }

            q3.a_2 backButton = (q3.a_2) value;

            composer.q(false);

            H1_2.l(
                    backButton,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletons.backButtonLambda,
                    composer,
                    805306368,
                    0x1fe
            );
        } else {
            composer.R();
        }

        return c3.y_2.a;
    }
}
