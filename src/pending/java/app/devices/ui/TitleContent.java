/*
 * Draws an icon together with a name by calling G.h1_2.c with the captured h0.f_2 and String. When
 * the low two bits of the changed int equal 2 and composer.D() returns true, it calls composer.R()
 * instead and draws nothing. Every callback value runs the same code.
 */
package app.devices.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleContent implements Function2 {
    public final int callback;
    public final h0.f_2 $icon;
    public final String $name;

    public TitleContent(h0.f_2 $icon, String $name, int callback) {
        this.callback = callback;
        this.$icon = $icon;
        this.$name = $name;
    }

    // Override signature:
    //   invoke(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.callback) {
            case 0: {
                J.p composer = (J.p) composerObject;
                // A Number that is not an Integer is narrowed by intValue. Only bits 0 and 1
                // matter: changed 6 (binary 110) gives 2 and can skip, while 7 gives 3 and draws.
                int maskedParams = ((Number) changedObject).intValue();
                if ((maskedParams & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    G.h1_2.c(this.$icon, this.$name, null, 0L, composer, 0, 12);
                }
                break;
            }
            case 1: {
                J.p composer = (J.p) composerObject;
                int maskedParams = ((Number) changedObject).intValue();
                if ((maskedParams & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    G.h1_2.c(this.$icon, this.$name, null, 0L, composer, 0, 12);
                }
                break;
            }
            default: {
                J.p composer = (J.p) composerObject;
                int maskedParams = ((Number) changedObject).intValue();
                if ((maskedParams & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    G.h1_2.c(this.$icon, this.$name, null, 0L, composer, 0, 12);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
