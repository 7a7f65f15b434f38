/*
 * Zero-argument action that writes into one shared MutableState, with the value chosen by a
 * variant number fixed at construction: a constant true, false or null, or a flip of the current
 * Boolean.
 */
package app.editor;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Writes a fixed value into the state, or toggles it for variant 14.
public final class StateSetterAction implements Function0 {
    public final int variant;
    public final MutableState state;

    public StateSetterAction(MutableState mutableState, int variant) {
        this.variant = variant;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Each branch returns the same Unit, so callers get no sign of which value was written.
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        // Variants 1, 11 and 13 write true; 0, 2, 3, 7 and 12 write false; 4, 5, 6, 8, 9, 10 and
        // any number not listed, negative ones included, write null.
        switch (this.variant) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 1:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 4:
                mutableState.setValue(null);
                return unit;
            case 5:
                mutableState.setValue(null);
                return unit;
            case 6:
                mutableState.setValue(null);
                return unit;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 8:
                mutableState.setValue(null);
                return unit;
            case 9:
                mutableState.setValue(null);
                return unit;
            case 10:
                mutableState.setValue(null);
                return unit;
            case 11:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 13:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 14:
                // Reads then negates, so true becomes false; the state must already hold a
                // non-null Boolean, since a null fails the unboxing and any other type fails the
                // cast, and either one throws.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            default:
                mutableState.setValue(null);
                return unit;
        }
    }
}
