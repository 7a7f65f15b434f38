/*
 * Applies one of several fixed updates to two pieces of Compose state, chosen by branch: clearing
 * a value and its text, flipping a pair of booleans, or clearing a work flag while selecting a new
 * editor mode. It always returns Unit.
 */
package app.ui;

import app.devices.ui.DeviceScreens;
import app.editor.MagicMode;
import app.editor.OpenMode;
import app.editor.PhoneMode;
import app.editor.WebMode;
import app.work.WorkScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.util.concurrent.ConcurrentHashMap;
import androidx.compose.runtime.MutableState;

public final class StateResetAction implements Function0 {
    public final int branch;
    public final MutableState firstState;
    public final MutableState secondState;

    public StateResetAction(MutableState arg1, MutableState arg2, int arg3) {
        this.branch = arg3;
        this.firstState = arg1;
        this.secondState = arg2;
    }

    @Override
    public final Object invoke() {
        Object mode;
        Unit unit = Unit.INSTANCE;
        MutableState second = this.secondState;
        MutableState first = this.firstState;
        switch(this.branch) {
            // Branch 0 clears the first state and empties the second text.
            case 0: {
                first.setValue(null);
                second.setValue("");
                return unit;
            }
            case 1: {
                // Turns the first flag off and the second on.
                DeviceScreens.setBooleanState(first, false);
                second.setValue(Boolean.TRUE);
                return unit;
            }
            case 2: {
                // Branches 2 to 5 share this shape: the work flag is cleared first, and the chosen
                // mode object, built with a null argument, is written to the second state after
                // the switch.
                WorkScreens.setWorkFlag(first, false);
                mode = new MagicMode(null);
                break;
            }
            case 3: {
                WorkScreens.setWorkFlag(first, false);
                mode = new OpenMode(null);
                break;
            }
            case 4: {
                WorkScreens.setWorkFlag(first, false);
                mode = new PhoneMode(null);
                break;
            }
            case 5: {
                WorkScreens.setWorkFlag(first, false);
                mode = new WebMode(null);
                break;
            }
            case 6: {
                // Branches 6 and 7 set the first state to a fixed key and clear the second text.
                first.setValue("app");
                second.setValue("");
                return unit;
            }
            case 7: {
                first.setValue("link");
                second.setValue("");
                return unit;
            }
            case 8: {
                // Branch 8 and any other value behave the same: they clear the first state and set
                // the second to true.
                first.setValue(null);
                second.setValue(Boolean.TRUE);
                return unit;
            }
            default: {
                first.setValue(null);
                second.setValue(Boolean.TRUE);
                return unit;
            }
        }

        second.setValue(mode);
        return unit;
    }
}
