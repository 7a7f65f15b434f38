/*
 * A zero-argument callback that passes the captured ActionType to TagEditorViewModel.setTagAction
 * and returns Unit. Every callback value takes this same action.
 */
package app.devices.ui;

import app.actions.ActionType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateUpdateAction implements Function0 {
    public final int callback;
    public final TagEditorViewModel $owner;
    public final ActionType $it;

    public StateUpdateAction(TagEditorViewModel $owner, ActionType $it, int callback) {
        this.callback = callback;
        this.$owner = $owner;
        this.$it = $it;
    }

    @Override
    public final Object invoke() {
        switch (this.callback) {
            case 0: {
                // Nothing is checked before the call, so a null $it reaches setTagAction as it is.
                this.$owner.setTagAction(this.$it);
                break;
            }
            case 1: {
                this.$owner.setTagAction(this.$it);
                break;
            }
            case 2: {
                this.$owner.setTagAction(this.$it);
                break;
            }
            default: {
                this.$owner.setTagAction(this.$it);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
