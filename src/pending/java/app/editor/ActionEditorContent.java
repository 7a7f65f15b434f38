/*
 * Composable lambda that carries a title, a tag, an enabled flag, a label, four callbacks and a
 * one-argument handler, and on each call forwards all of them, with the composer, to
 * ComposeUtils.SettingsSection.
 */
package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.compose.util.ComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import selriRen.TagEntity;

public final class ActionEditorContent implements Function2 {
    public final TagEntity body;
    public final String label;
    public final Function0 onBack;
    public final Function0 onMoveUp;
    public final Function0 onMoveDown;
    public final Function0 onRemove;
    public final Function1 state;
    public final String title;
    public final boolean enabled;
    public final int changed;

    /**
     * The argument order differs from the field order; SettingsSection receives them as title,
     * body, enabled, label, onBack, onMoveUp, onMoveDown, onRemove, state.
     */
    public ActionEditorContent(String title, TagEntity body, boolean enabled, String label, Function0 onBack, Function0 onMoveUp, Function0 onMoveDown, Function0 onRemove, Function1 state, int changed) {
        this.title = title;
        this.body = body;
        this.enabled = enabled;
        this.label = label;
        this.onBack = onBack;
        this.onMoveUp = onMoveUp;
        this.onMoveDown = onMoveDown;
        this.onRemove = onRemove;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        Composer composer = (Composer) composerObject;
        // The changed flags passed in are ignored; the stored changed value with bit 0 set is used
        // instead, so a stored 6 becomes 7.
        ComposeUtils.SettingsSection(this.title, this.body, this.enabled, this.label, this.onBack, this.onMoveUp, this.onMoveDown, this.onRemove, this.state, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
