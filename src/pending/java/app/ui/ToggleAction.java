/*
 * Moves the item at the stored index one step when invoked: branch 0 moves it by -1 and any other
 * branch by +1. The list change itself is left to moveItem on the stored state.
 */
package app.ui;

import c3.Unit;
import functions.Function0Type;
import runtime.MutableState;

public final class ToggleAction implements Function0Type {
    public final int branch;
    public final int index;
    public final MutableState state;

    public ToggleAction(int arg1, int arg2, MutableState arg3) {
        this.branch = arg2;
        this.index = arg1;
        this.state = arg3;
    }

    @Override
    public final Object invoke() {
        switch(this.branch) {
            case 0: {
                BandCardsKt.moveItem(this.index, -1, this.state);
                return Unit.INSTANCE;
            }
            default: {
                BandCardsKt.moveItem(this.index, 1, this.state);
                return Unit.INSTANCE;
            }
        }
    }
}
