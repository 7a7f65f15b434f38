package ui.theme;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.DynamicTonalPaletteKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Typography;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Holds the two fixed color schemes and the composable that picks a scheme, styles the status bar
 * icons and renders content with that scheme.
 */
public abstract class ThemeColors {

    public static final ColorScheme LightColorScheme;

    public static final ColorScheme DarkColorScheme;

    static {
        // Each literal is 0xAARRGGBB with alpha 0xFF, so every fixed color is opaque. darkPrimary
        // and darkSecondary are declared here, but only the dark scheme uses them.
        long darkPrimary = ColorKt.Color(0xFF5BE7D6L);
        long darkSecondary = ColorKt.Color(0xFF7DD6CCL);
        long lightPrimary = ColorKt.Color(0xFF1C6E68L);
        long onAccent = ColorKt.Color(0xFFFFFFFFL);
        long lightPrimaryContainer = ColorKt.Color(0xFFB9F3ECL);
        long lightOnPrimaryContainer = ColorKt.Color(0xFF00201EL);
        long lightSecondaryContainer = ColorKt.Color(0xFFCDEAE6L);
        long lightOnSecondaryContainer = ColorKt.Color(0xFF06231FL);
        long lightTertiary = ColorKt.Color(0xFF3F6360L);
        long lightTertiaryContainer = ColorKt.Color(0xFFC2E8E3L);
        long lightOnTertiaryContainer = ColorKt.Color(0xFF00201EL);
        long lightBackground = ColorKt.Color(0xFFF5F8F8L);
        long lightSurface = ColorKt.Color(0xFFFFFFFFL);
        long lightSurfaceVariant = ColorKt.Color(0xFFE3EAEAL);
        long lightOnSurfaceVariant = ColorKt.Color(0xFF3F4948L);
        long lightSurfaceContainer = ColorKt.Color(0xFFEDF3F2L);
        long lightSurfaceContainerHigh = ColorKt.Color(0xFFE7EEEDL);
        // The light scheme is built with lightColorScheme and the dark one with darkColorScheme. lightPrimary fills
        // both the primary and the secondary position, and onAccent fills the on-color of all
        // three accents. Positions such as the one after lightBackground get 0L here, while the
        // dark scheme passes a color there.
        LightColorScheme = ColorSchemes.lightColorScheme(lightPrimary, onAccent, lightPrimaryContainer, lightOnPrimaryContainer, 0L,
                lightPrimary, onAccent, lightSecondaryContainer, lightOnSecondaryContainer, lightTertiary, onAccent,
                lightTertiaryContainer, lightOnTertiaryContainer, lightBackground, 0L, lightSurface, 0L,
                lightSurfaceVariant, lightOnSurfaceVariant, 0L, 0L, 0L, 0L, 0L, 0L, 0L, ColorKt.Color(0xFF9BB0AEL),
        		ColorKt.Color(0xFFC5D2D0L), 0L, 0L, lightSurfaceContainer, lightSurfaceContainerHigh, 0L, 0L, 0L, 0L,
                871972880, 15);
        long darkOnPrimary = ColorKt.Color(0xFF00332FL);
        long darkPrimaryContainer = ColorKt.Color(0xFF0E4A44L);
        long darkOnPrimaryContainer = ColorKt.Color(0xFFB9F3ECL);
        long darkOnSecondary = ColorKt.Color(0xFF06231FL);
        long darkSecondaryContainer = ColorKt.Color(0xFF17403CL);
        long darkOnSecondaryContainer = ColorKt.Color(0xFFB9F3ECL);
        long darkTertiary = ColorKt.Color(0xFF9FD3CCL);
        long darkOnTertiary = ColorKt.Color(0xFF00332FL);
        long darkTertiaryContainer = ColorKt.Color(0xFF15393AL);
        long darkOnTertiaryContainer = ColorKt.Color(0xFFBDECEBL);
        long darkBackground = ColorKt.Color(0xFF080C0EL);
        long darkOnBackground = ColorKt.Color(0xFFE7EDECL);
        long darkSurface = ColorKt.Color(0xFF10161AL);
        long darkOnSurface = ColorKt.Color(0xFFE7EDECL);
        long darkSurfaceVariant = ColorKt.Color(0xFF1B2530L);
        long darkOnSurfaceVariant = ColorKt.Color(0xFFAFC0BEL);
        long darkSurfaceContainer = ColorKt.Color(0xFF161D22L);
        long darkSurfaceContainerHigh = ColorKt.Color(0xFF1C242AL);
        long darkOutline = ColorKt.Color(0xFF3A4A48L);
        long darkOutlineVariant = ColorKt.Color(0xFF2A3634L);
        long darkSurfaceContainerLow = ColorKt.Color(0xFF12181CL);
        long darkSurfaceContainerHighest = ColorKt.Color(0xFF232C33L);
        // Unlike the light scheme, this passes explicit on-background and on-surface colors and
        // all four surface container levels.
        DarkColorScheme = ColorSchemes.darkColorScheme(darkPrimary, darkOnPrimary, darkPrimaryContainer, darkOnPrimaryContainer, 0L,
                darkSecondary, darkOnSecondary, darkSecondaryContainer, darkOnSecondaryContainer, darkTertiary,
                darkOnTertiary, darkTertiaryContainer, darkOnTertiaryContainer, darkBackground, darkOnBackground,
                darkSurface, darkOnSurface, darkSurfaceVariant, darkOnSurfaceVariant, 0L, 0L,
        		0L, 0L, 0L, ColorKt.Color(0xFF5A2426L), ColorKt.Color(0xFFFFD9D9L), darkOutline, darkOutlineVariant, 0L, 0L,
                darkSurfaceContainer, darkSurfaceContainerHigh, darkSurfaceContainerHighest, darkSurfaceContainerLow,
                0L, 0L, 821559312, 12);
    }

    public static final void ApplySystemUi(boolean darkTheme, boolean dynamicColor, androidx.compose.runtime.internal.ComposableLambda content, Composer composer, int changed) {
        composer.startRestartGroup(17192838);

        // Bit 2 is added when bits 2 and 4 of changed are both clear, and 0x30 is always added.
        // With changed = 0, dirty = 0x32 = 50. That becomes 50 | 256 = 306 when
        // composer.changedInstance(content) is true, or 50 | 128 = 178 when it is false.
        int dirty = ((changed & 6) == 0 ? changed | 2 : changed) | 0x30;
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(content) ? 256 : 128;
        }
        // Mask 147 tests bits 1, 2, 16 and 128. The body is skipped only when the result is 146
        // and composer.getSkipping() holds. For example, 178 & 147 = 146 can skip, but 306 & 147 = 18 always
        // runs the body.
        if ((dirty & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            // Bit 1 of changed together with a false composer.getDefaultsInvalid() keeps darkTheme and dynamicColor
            // as given. Every other call adds the system's dark mode to darkTheme.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                // -15 is ~14, so this clears bits 2, 4 and 8 of dirty on both paths. Bits 16 and
                // 32 set at the top are kept.
                dirty &= -15;
            } else {
                // Night mode comes from the current Configuration: uiMode & 0x30 (the night mask)
                // equal to 0x20 (night yes). A dark system setting gives true even if the caller
                // passed false, and a caller's true stays.
                darkTheme =
                        ((((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).uiMode & 48) == 32) || darkTheme;
                dirty &= -15;
            }
            composer.endDefaults();
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());

            ColorScheme colorScheme;
            if (dynamicColor) {
                // Dynamic system colors exist only from API 31. Older devices fall back to the
                // fixed schemes even when dynamicColor is true.
                if (Build.VERSION.SDK_INT >= 31) {
                    colorScheme = darkTheme ? DynamicTonalPaletteKt.dynamicDarkColorScheme(context)
                            : DynamicTonalPaletteKt.dynamicLightColorScheme(context);
                } else {
                    // API 30 and below, where dynamicColor stays true but no system palette is
                    // read.
                    colorScheme = darkTheme ? DarkColorScheme : LightColorScheme;
                }
            } else {
                colorScheme = darkTheme ? DarkColorScheme : LightColorScheme;
            }

            View view = (View) composer.consume(AndroidCompositionLocals_androidKt.getLocalView());

            // isInEditMode is true in the layout editor preview, and there the window and status
            // bar are left alone.
            if (!view.isInEditMode()) {
                Context viewContext = view.getContext();
                Activity activity;
                // Only a context that is itself an Activity yields a window. Any other context,
                // including one that wraps an Activity, leaves the status bar unchanged.
                if (viewContext instanceof Activity) {
                    activity = (Activity) viewContext;
                } else {
                    activity = null;
                }

                Window window = activity != null ? activity.getWindow() : null;
                if (window != null) {
                    Window controllerWindow = window;
                    WindowInsetsController platformController = window.getInsetsController();
                    // Dark status bar icons for a light theme, light icons for a dark one
                    if (!darkTheme) {
                        if (controllerWindow != null) {
                            View decorView = controllerWindow.getDecorView();
                            // The legacy decor view flag and the insets controller are both set,
                            // so the icon style is applied through either API.
                            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        // Passing the flag as both the value and the mask turns on only that bit.
                        platformController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    } else {
                        if (controllerWindow != null) {
                            View decorView = controllerWindow.getDecorView();
                            // Only the light status bar flag is cleared and the other flags are kept.
                            decorView.setSystemUiVisibility((decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
                        }
                        // Value 0 under that mask clears only the light status bar appearance.
                        platformController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    }
                }
            }

            // dirty << 3 & 0x1C00 moves the content bits 0x380 up three places, and 384 is added.
            // A content bit of 256 becomes 2048, giving 2432, while 128 gives 1408. A new Typography is
            // created each time the body runs.
            MaterialThemeKt.MaterialTheme(colorScheme, null, new Typography(), (kotlin.jvm.functions.Function2) content, composer, (dirty << 3 & 0x1c00 | 384), 2);
        }

        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // This is registered even when the body was skipped. darkTheme and dynamicColor hold
            // the values after the defaults step, so a restart repeats those values with the
            // original changed.
            endRestartGroup.updateScope(new SystemUiLambda(darkTheme, dynamicColor, content, changed));
        }
    }

}
