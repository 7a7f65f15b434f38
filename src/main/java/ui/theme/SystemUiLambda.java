package ui.theme;

import J.d_2;
import J.p;

import c3.y_2;

import q3.e_2;

/**
 * Restart callback that ApplySystemUi registers on its way out. It repeats that call with the
 * captured arguments and ignores the second invoke argument.
 */
public final class SystemUiLambda implements e_2 {

    public final boolean darkTheme;
    public final boolean dynamicColor;
    public final R.a_2 content;
    public final int changed;

    public SystemUiLambda(boolean darkTheme, boolean dynamicColor, R.a_2 content, int changed) {
        this.darkTheme = darkTheme;
        this.dynamicColor = dynamicColor;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        p composer = (p) object;
        int n = d_2.R(changed | 1);
        R.a_2 aVar = content;
        ThemeColors.ApplySystemUi(darkTheme, dynamicColor, aVar, composer, n);
        return y_2.a;
    }
}
