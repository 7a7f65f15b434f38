package ui.theme;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;

import java.lang.reflect.Method;

/**
 * Java can't name material3's lightColorScheme and darkColorScheme: their JVM names are mangled for
 * their Color parameters. These call the same compiled functions with default masks: the 36 colors
 * in the library's slot order as packed longs, then the two masks (a set bit takes the library
 * default for that slot).
 */
final class ColorSchemes {

    private ColorSchemes() {
    }

    static ColorScheme lightColorScheme(long... args) {
        return call("lightColorScheme-C-Xl9yA$default", args);
    }

    static ColorScheme darkColorScheme(long... args) {
        return call("darkColorScheme-C-Xl9yA$default", args);
    }

    private static ColorScheme call(String name, long[] args) {
        Class<?>[] types = new Class<?>[39];
        Object[] values = new Object[39];
        for (int i = 0; i < 36; i++) {
            types[i] = long.class;
            values[i] = args[i];
        }
        types[36] = int.class;
        types[37] = int.class;
        types[38] = Object.class;
        values[36] = (int) args[36];
        values[37] = (int) args[37];
        try {
            Method method = ColorSchemeKt.class.getMethod(name, types);
            return (ColorScheme) method.invoke(null, values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
