/*
 * Renders a Message's text through k4.b in one of two forms, chosen by callback. Case 0 adds a
 * modifier, a color and a style read from the composer, plus the H0.k_2.k constant; the default
 * branch passes only the text. Both branches call composer.R() instead of k4.b when the low two
 * bits of the changed int equal 2 and composer.D() returns true. The result is always Unit.
 */
package app.devices.ui;

import G.k4;
import G.t4;
import G.u4;
import app.messages.Message;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AppBarContent implements Function2 {
    public final int callback;
    public final Message message;

    public AppBarContent(Message message, int callback) {
        this.callback = callback;
        this.message = message;
    }

    // Override signature:
    //   invoke(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.callback) {
            case 0: {
                J.p composer = (J.p) composerObject;
                int maskedParams = ((Number) changedObject).intValue();
                // Only the low two bits of maskedParams are tested. Any other value, or D()
                // returning false, leads to the k4.b call.
                if ((maskedParams & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    String text = this.message.text;
                    V.q_2 modifier = androidx.compose.foundation.layout.b_2.j(V.n_2.a, 10, 6);
                    // The style and the color are looked up through composer.k on every render;
                    // they are not stored in this object.
                    C0.K_2 style = ((t4) composer.k(u4.a)).n;
                    H0.k_2 fontWeight = H0.k_2.k;
                    G.u0_2 colorScheme = (G.u0_2) composer.k(G.w0_2.a);
                    k4.b(text, modifier, colorScheme.d, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 196656, 0, 65496);
                }
                break;
            }
            default: {
                J.p composer = (J.p) composerObject;
                int maskedParams = ((Number) changedObject).intValue();
                if ((maskedParams & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    String text = this.message.text;
                    V.q_2 modifier = null;
                    // Every optional argument is left null or 0, and no modifier is applied.
                    k4.b(text, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
