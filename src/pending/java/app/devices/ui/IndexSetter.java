/*
 * Deferred action that calls h on the stored h0_2 holder, passing 0 when which is 0 and 1 for any
 * other value, and always returns Unit.
 */
package app.devices.ui;

import J.h0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndexSetter implements Function0 {
    public final int which;

    public final h0_2 index;

    public IndexSetter(final h0_2 index, final int which) {
        this.which = which;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        final h0_2 index = this.index;

        switch (which) {
            case 0:
            {
                Object defaults = DevicesUi.sharedDefaults;
                index.h(0);
                return unit;
            }

            default:
            {
                Object defaults = DevicesUi.sharedDefaults;
                // Every nonzero which, not just 1, passes 1.
                index.h(1);
                return unit;
            }
        }
    }
}
