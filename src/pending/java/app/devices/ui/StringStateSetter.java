/*
 * Deferred action that writes the stored text into stateHolder and returns Unit. Both branches
 * make the same setValue call, so every which value stores the same text.
 */
package app.devices.ui;

import J.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StringStateSetter implements Function0 {
    public final int which;

    public final String text;

    public final d0_2 stateHolder;

    public StringStateSetter(final String text, final d0_2 stateHolder, final int which) {
        this.which = which;

        this.text = text;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;

        String text = this.text;

        final d0_2 stateHolder = this.stateHolder;

        switch (which) {
            case 0:
            {
                Object defaults = DevicesUi.sharedDefaults;
                // The text is fixed at construction, so each invoke writes that same string.
                stateHolder.setValue(text);

                return unit;
            }

            default:
            {
                stateHolder.setValue(text);

                return unit;
            }
        }
    }
}
