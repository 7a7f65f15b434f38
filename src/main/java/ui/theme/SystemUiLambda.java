/*
 * Restart callback for ApplySystemUi: invoke casts its first argument to a Composer, ignores the
 * second, and reruns ApplySystemUi with the saved darkTheme, dynamicColor, content and changed
 * values.
 */
package ui.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SystemUiLambda implements Function2 {

    public final boolean darkTheme;
    public final boolean dynamicColor;
    public final ComposableLambda content;
    public final int changed;

    public SystemUiLambda(boolean darkTheme, boolean dynamicColor, ComposableLambda content, int changed) {
        this.darkTheme = darkTheme;
        this.dynamicColor = dynamicColor;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // Bit 1 is set before updateChangedFlags; ApplySystemUi reads that bit to keep darkTheme
        // unchanged unless defaults are invalid.
        int n = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ComposableLambda aVar = content;
        ThemeColors.ApplySystemUi(darkTheme, dynamicColor, aVar, composer, n);
        return Unit.INSTANCE;
    }
}
