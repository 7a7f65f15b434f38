/*
 * Writes a chosen value into one state and adjusts a companion label state, chosen by branch.
 * Branch 0 takes a string and clears the label, branch 1 takes a string and derives a label, and
 * other branches take a tag entry and copy its name and label.
 */
package app.ui;

import c3.Unit;
import controls.LabelFormatter;
import functions.Function0Type;
import java.util.concurrent.ConcurrentHashMap;
import runtime.MutableState;
import strings.StringUtilsKt;
import tags.TagEntry;

public final class StateUpdateAction implements Function0Type {
    public final int branch;
    public final Object value;
    public final MutableState valueState;
    public final MutableState labelState;

    public StateUpdateAction(Object arg1, MutableState arg2, MutableState arg3, int arg4) {
        this.branch = arg4;
        this.value = arg1;
        this.valueState = arg2;
        this.labelState = arg3;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState labelState = this.labelState;
        MutableState valueState = this.valueState;
        switch(this.branch) {
            case 0: {
                ConcurrentHashMap iconCache = BandCardsKt.iconCache;
                valueState.setValue(((String)this.value));
                labelState.setValue("");
                return unit;
            }
            case 1: {
                String name = (String)this.value;
                valueState.setValue(name);
                // only fill the label when the user left it blank
                if(StringUtilsKt.isBlank(((String)labelState.getValue()))) {
                    // Example: a label holding only spaces counts as blank and is replaced with
                    // LabelFormatter.toLabel of the name, while any other text is kept.
                    labelState.setValue(LabelFormatter.toLabel(name));
                }

                return unit;
            }
            default: {
                TagEntry entry = (TagEntry)this.value;
                valueState.setValue(entry.name);
                if(StringUtilsKt.isBlank(((String)labelState.getValue()))) {
                    // The same rule applies with the entry's own label, so a typed label survives
                    // picking a different entry.
                    labelState.setValue(entry.label);
                }

                return unit;
            }
        }
    }
}
