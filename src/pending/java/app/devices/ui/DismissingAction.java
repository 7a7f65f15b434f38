/*
 * Click handler that hides a visibility holder and runs an action. Values 0 through 9 of which all
 * do the same thing: hide through DevicesUi.setVisible, then invoke the action, so the action sees
 * the holder already hidden. Any other value splits the work over two calls. A visible holder is
 * only hidden, and the action runs on a call made while the holder is already hidden.
 */
package app.devices.ui;

import J.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissingAction implements Function0 {
    public final int which;

    public final Function0 action;

    public final d0_2 visible;

    public DismissingAction(final Function0 action, final d0_2 visible, final int which) {
        this.which = which;

        this.action = action;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        switch(which) {
            case 0:
            {
                // Hiding comes before the action, so if the action reopens the holder, no later
                // hide undoes it.
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            case 1:
            {
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            case 2:
            {
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            case 3:
            {
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            case 4:
            {
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            case 5:
            {
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            case 6:
            {
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            case 7:
            {
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            case 8:
            {
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            case 9:
            {
                DevicesUi.setVisible(this.visible, false);
                action.invoke();
                return Unit.INSTANCE;
            }

            default:
            {
                // Hide first when visible; only run the action when already hidden
                final d0_2 visible = this.visible;
                // Example: starting visible, the first invoke only sets false and the second runs
                // the action; starting hidden, a single invoke runs it.
                if((Boolean) visible.getValue()) {
                    visible.setValue(Boolean.FALSE);
                } else {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
