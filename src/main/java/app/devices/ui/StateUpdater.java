/*
 * Deferred action that writes a tag entity into a mutable state holder, either as is or wrapped in
 * a mode object. The which value chosen at construction picks the form. Values 0, 3 and any other
 * value store the entity unchanged, 1 wraps it in MagicMode, and 2 picks a mode from the entity's
 * own flags.
 */
package app.devices.ui;

import androidx.compose.runtime.MutableState;

import app.editor.MagicMode;
import app.editor.OpenMode;
import app.editor.PhoneMode;
import app.editor.WebMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import selriRen.TagEntity;

public final class StateUpdater implements Function0 {

    public final int which;

    public final TagEntity value;

    public final MutableState state;

    public StateUpdater(final TagEntity value, final MutableState state, final int which) {
        this.which = which;

        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (which) {
            case 0:
            {
                state.setValue(this.value);
                return Unit.INSTANCE;
            }

            case 1:
            {
                final MagicMode mode = new MagicMode(this.value);
                state.setValue(mode);
                return Unit.INSTANCE;
            }

            case 2:
            {
                final TagEntity value = this.value;
                // isWeb is tested before isOpen, so an entity with both flags becomes WebMode, and
                // one with neither becomes PhoneMode.
                final Object lifted = value.isWeb() ? new WebMode(value)
                        : value.isOpen() ? new OpenMode(value) : new PhoneMode(value);
                state.setValue(lifted);
                return Unit.INSTANCE;
            }

            case 3:
            {
                state.setValue(this.value);
                return Unit.INSTANCE;
            }

            default:
            {
                state.setValue(this.value);

                return Unit.INSTANCE;
            }
        }
    }
}
