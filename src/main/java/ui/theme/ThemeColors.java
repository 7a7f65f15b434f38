package ui.theme;

import G.H1_2;
import G.q4;
import G.t0_2;
import G.t4;
import G.u0_2;
import G.w0_2;
import G.x1_2;

import J.p;

import L1.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import c0.J_2;
import c0.s_2;

import view.g_2;

/**
 * Holds the two fixed color schemes and the composable that picks a scheme, styles the status bar
 * icons and renders content with that scheme.
 */
public abstract class ThemeColors {

    public static final u0_2 LightColorScheme;

    public static final u0_2 DarkColorScheme;

    static {
        // Each literal is 0xAARRGGBB with alpha 0xFF, so every fixed color is opaque. darkPrimary
        // and darkSecondary are declared here, but only the dark scheme uses them.
        long darkPrimary = J_2.d(0xFF5BE7D6L);
        long darkSecondary = J_2.d(0xFF7DD6CCL);
        long lightPrimary = J_2.d(0xFF1C6E68L);
        long onAccent = s_2.c;
        long lightPrimaryContainer = J_2.d(0xFFB9F3ECL);
        long lightOnPrimaryContainer = J_2.d(0xFF00201EL);
        long lightSecondaryContainer = J_2.d(0xFFCDEAE6L);
        long lightOnSecondaryContainer = J_2.d(0xFF06231FL);
        long lightTertiary = J_2.d(0xFF3F6360L);
        long lightTertiaryContainer = J_2.d(0xFFC2E8E3L);
        long lightOnTertiaryContainer = J_2.d(0xFF00201EL);
        long lightBackground = J_2.d(0xFFF5F8F8L);
        long lightSurface = J_2.d(0xFFFFFFFFL);
        long lightSurfaceVariant = J_2.d(0xFFE3EAEAL);
        long lightOnSurfaceVariant = J_2.d(0xFF3F4948L);
        long lightSurfaceContainer = J_2.d(0xFFEDF3F2L);
        long lightSurfaceContainerHigh = J_2.d(0xFFE7EEEDL);
        // The light scheme is built with w0_2.f and the dark one with w0_2.c. lightPrimary fills
        // both the primary and the secondary position, and onAccent fills the on-color of all
        // three accents. Positions such as the one after lightBackground get 0L here, while the
        // dark scheme passes a color there.
        LightColorScheme = w0_2.f(lightPrimary, onAccent, lightPrimaryContainer, lightOnPrimaryContainer, 0L,
                lightPrimary, onAccent, lightSecondaryContainer, lightOnSecondaryContainer, lightTertiary, onAccent,
                lightTertiaryContainer, lightOnTertiaryContainer, lightBackground, 0L, lightSurface, 0L,
                lightSurfaceVariant, lightOnSurfaceVariant, 0L, 0L, 0L, J_2.d(0xFF9BB0AEL),
        		J_2.d(0xFFC5D2D0L), 0L, 0L, lightSurfaceContainer, lightSurfaceContainerHigh, 0L, 0L, 0L, 0L,
                871972880, 15);
        long darkOnPrimary = J_2.d(0xFF00332FL);
        long darkPrimaryContainer = J_2.d(0xFF0E4A44L);
        long darkOnPrimaryContainer = J_2.d(0xFFB9F3ECL);
        long darkOnSecondary = J_2.d(0xFF06231FL);
        long darkSecondaryContainer = J_2.d(0xFF17403CL);
        long darkOnSecondaryContainer = J_2.d(0xFFB9F3ECL);
        long darkTertiary = J_2.d(0xFF9FD3CCL);
        long darkOnTertiary = J_2.d(0xFF00332FL);
        long darkTertiaryContainer = J_2.d(0xFF15393AL);
        long darkOnTertiaryContainer = J_2.d(0xFFBDECEBL);
        long darkBackground = J_2.d(0xFF080C0EL);
        long darkOnBackground = J_2.d(0xFFE7EDECL);
        long darkSurface = J_2.d(0xFF10161AL);
        long darkOnSurface = J_2.d(0xFFE7EDECL);
        long darkSurfaceVariant = J_2.d(0xFF1B2530L);
        long darkOnSurfaceVariant = J_2.d(0xFFAFC0BEL);
        long darkSurfaceContainer = J_2.d(0xFF161D22L);
        long darkSurfaceContainerHigh = J_2.d(0xFF1C242AL);
        long darkOutline = J_2.d(0xFF3A4A48L);
        long darkOutlineVariant = J_2.d(0xFF2A3634L);
        long darkSurfaceContainerLow = J_2.d(0xFF12181CL);
        long darkSurfaceContainerHighest = J_2.d(0xFF232C33L);
        // Unlike the light scheme, this passes explicit on-background and on-surface colors and
        // all four surface container levels.
        DarkColorScheme = w0_2.c(darkPrimary, darkOnPrimary, darkPrimaryContainer, darkOnPrimaryContainer, 0L,
                darkSecondary, darkOnSecondary, darkSecondaryContainer, darkOnSecondaryContainer, darkTertiary,
                darkOnTertiary, darkTertiaryContainer, darkOnTertiaryContainer, darkBackground, darkOnBackground,
                darkSurface, darkOnSurface, darkSurfaceVariant, darkOnSurfaceVariant, 0L, 0L,
        		0L, J_2.d(0xFF5A2426L), J_2.d(0xFFFFD9D9L), darkOutline, darkOutlineVariant, 0L, 0L,
                darkSurfaceContainer, darkSurfaceContainerHigh, darkSurfaceContainerHighest, darkSurfaceContainerLow,
                0L, 0L, 821559312, 12);
    }

    public static final void ApplySystemUi(boolean darkTheme, boolean dynamicColor, R.a_2 content, p composer, int changed) {
        composer.Y(17192838);

        // Bit 2 is added when bits 2 and 4 of changed are both clear, and 0x30 is always added.
        // With changed = 0, dirty = 0x32 = 50. That becomes 50 | 256 = 306 when
        // composer.h(content) is true, or 50 | 128 = 178 when it is false.
        int dirty = ((changed & 6) == 0 ? changed | 2 : changed) | 0x30;
        if ((changed & 384) == 0) {
            dirty |= composer.h(content) ? 256 : 128;
        }
        // Mask 147 tests bits 1, 2, 16 and 128. The body is skipped only when the result is 146
        // and composer.D() holds. For example, 178 & 147 = 146 can skip, but 306 & 147 = 18 always
        // runs the body.
        if ((dirty & 147) == 146 && composer.D()) {
            composer.R();
        } else {
            composer.T();
            // Bit 1 of changed together with a false composer.B() keeps darkTheme and dynamicColor
            // as given. Every other call replaces both values.
            if ((changed & 1) != 0 && !composer.B()) {
                composer.R();
                // -15 is ~14, so this clears bits 2, 4 and 8 of dirty on both paths. Bits 16 and
                // 32 set at the top are kept.
                dirty &= -15;
            } else {
                // Night mode comes from the current Configuration: uiMode & 0x30 (the night mask)
                // equal to 0x20 (night yes). A dark system setting gives true even if the caller
                // passed false.
                darkTheme =
                        ((((Configuration) composer.k(AndroidCompositionLocals_androidKt.a)).uiMode & 48) == 32);
                dirty &= -15;
                // On this path dynamic color is always off, so the system palette schemes below
                // are reached only through the branch above.
                dynamicColor = false;
            }
            composer.r();
            Context context = (Context) composer.k(AndroidCompositionLocals_androidKt.b);

            u0_2 colorScheme;
            if (dynamicColor) {
                // Dynamic system colors exist only from API 31. Older devices fall back to the
                // fixed schemes even when dynamicColor is true.
                if (Build.VERSION.SDK_INT >= 31) {
                    t0_2 systemColors = t0_2.a;
                    if (darkTheme) {
                        // The system_* color resources read below, including the surface container
                        // levels, exist only from API 34. Below that level the colors come from
                        // H1_2.o(context).
                        if (Build.VERSION.SDK_INT >= 34) {
                            long primary = systemColors.a(context, android.R.color.system_primary_dark);
                            long onPrimary = systemColors.a(context, android.R.color.system_on_primary_dark);
                            long primaryContainer = systemColors.a(context, android.R.color.system_primary_container_dark);
                            long onPrimaryContainer = systemColors.a(context, android.R.color.system_on_primary_container_dark);
                            // Inverse colors come from the opposite mode. The dark scheme reads
                            // primary_light and surface_light, and the light scheme reads the
                            // matching _dark resources.
                            long inversePrimary = systemColors.a(context, android.R.color.system_primary_light);
                            long secondary = systemColors.a(context, android.R.color.system_secondary_dark);
                            long onSecondary = systemColors.a(context, android.R.color.system_on_secondary_dark);
                            long secondaryContainer = systemColors.a(context, android.R.color.system_secondary_container_dark);
                            long onSecondaryContainer = systemColors.a(context, android.R.color.system_on_secondary_container_dark);
                            long tertiary = systemColors.a(context, android.R.color.system_tertiary_dark);
                            long onTertiary = systemColors.a(context, android.R.color.system_on_tertiary_dark);
                            long tertiaryContainer = systemColors.a(context, android.R.color.system_tertiary_container_dark);
                            long onTertiaryContainer = systemColors.a(context, android.R.color.system_on_tertiary_container_dark);
                            long background = systemColors.a(context, android.R.color.system_background_dark);
                            long onBackground = systemColors.a(context, android.R.color.system_on_background_dark);
                            long surface = systemColors.a(context, android.R.color.system_surface_dark);
                            long onSurface = systemColors.a(context, android.R.color.system_on_surface_dark);
                            long surfaceVariant = systemColors.a(context, android.R.color.system_surface_variant_dark);
                            long onSurfaceVariant = systemColors.a(context, android.R.color.system_on_surface_variant_dark);
                            long inverseSurface = systemColors.a(context, android.R.color.system_surface_light);
                            long inverseOnSurface = systemColors.a(context, android.R.color.system_on_surface_light);
                            long outline = systemColors.a(context, android.R.color.system_outline_dark);
                            long outlineVariant = systemColors.a(context, android.R.color.system_outline_variant_dark);
                            long surfaceBright = systemColors.a(context, android.R.color.system_surface_bright_dark);
                            long surfaceDim = systemColors.a(context, android.R.color.system_surface_dim_dark);
                            long surfaceContainer = systemColors.a(context, android.R.color.system_surface_container_dark);
                            long surfaceContainerHigh = systemColors.a(context, android.R.color.system_surface_container_high_dark);
                            long surfaceContainerHighest = systemColors.a(context, android.R.color.system_surface_container_highest_dark);
                            long surfaceContainerLow = systemColors.a(context, android.R.color.system_surface_container_low_dark);
                            long surfaceContainerLowest = systemColors.a(context, android.R.color.system_surface_container_lowest_dark);
                            // The position after onSurfaceVariant gets primary again, read a
                            // second time. The pre-34 branches pass primary in that position too.
                            colorScheme = w0_2.c(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary,
                            		onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant,
                            		systemColors.a(context, android.R.color.system_primary_dark), inverseSurface, inverseOnSurface, 0L, 0L, outline, outlineVariant, 0L, surfaceBright, surfaceContainer,
                            		surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim, 331350016, 0);
                        } else {
                            // Before API 34 the scheme is built from the tonal palette
                            q4 coreDynamicColorScheme = H1_2.o(context);
                            long surfaceContainerLowest = coreDynamicColorScheme.t;
                            long primary = coreDynamicColorScheme.x;
                            long onPrimary = coreDynamicColorScheme.A;
                            long primaryContainer = coreDynamicColorScheme.z;
                            long onPrimaryContainer = coreDynamicColorScheme.w;
                            long inversePrimary = coreDynamicColorScheme.y;
                            long secondary = coreDynamicColorScheme.E;
                            long onSecondary = coreDynamicColorScheme.H;
                            long secondaryContainer = coreDynamicColorScheme.G;
                            long onSecondaryContainer = coreDynamicColorScheme.D;
                            long tertiary = coreDynamicColorScheme.L;
                            long onTertiary = coreDynamicColorScheme.O;
                            long tertiaryContainer = coreDynamicColorScheme.N;
                            long onTertiaryContainer = coreDynamicColorScheme.K;
                            long background = coreDynamicColorScheme.s;
                            long onBackground = coreDynamicColorScheme.g;
                            long surfaceVariant = coreDynamicColorScheme.l;
                            // Here background also fills the surface position and onBackground the
                            // on-surface position, and surfaceVariant fills two positions.
                            colorScheme = w0_2.c(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary, secondaryContainer, onSecondaryContainer,
                                    tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, background, onBackground, surfaceVariant,
                                    coreDynamicColorScheme.i, primary, onBackground, coreDynamicColorScheme.o, 0L, 0L, coreDynamicColorScheme.j, surfaceVariant,
                                    coreDynamicColorScheme.u, coreDynamicColorScheme.m, coreDynamicColorScheme.q, coreDynamicColorScheme.p, coreDynamicColorScheme.n,
                                    coreDynamicColorScheme.r, surfaceContainerLowest, background, 62914560, 0);
                        }
                    } else if (Build.VERSION.SDK_INT >= 34) {
                        long primary2 = systemColors.a(context, android.R.color.system_primary_light);
                        long onPrimary2 = systemColors.a(context, android.R.color.system_on_primary_light);
                        long primaryContainer2 = systemColors.a(context, android.R.color.system_primary_container_light);
                        long onPrimaryContainer2 = systemColors.a(context, android.R.color.system_on_primary_container_light);
                        long inversePrimary2 = systemColors.a(context, android.R.color.system_primary_dark);
                        long secondary2 = systemColors.a(context, android.R.color.system_secondary_light);
                        long onSecondary2 = systemColors.a(context, android.R.color.system_on_secondary_light);
                        long secondaryContainer2 = systemColors.a(context, android.R.color.system_secondary_container_light);
                        long onSecondaryContainer2 = systemColors.a(context, android.R.color.system_on_secondary_container_light);
                        long tertiary2 = systemColors.a(context, android.R.color.system_tertiary_light);
                        long onTertiary2 = systemColors.a(context, android.R.color.system_on_tertiary_light);
                        long tertiaryContainer2 = systemColors.a(context, android.R.color.system_tertiary_container_light);
                        long onTertiaryContainer2 = systemColors.a(context, android.R.color.system_on_tertiary_container_light);
                        long background2 = systemColors.a(context, android.R.color.system_background_light);
                        long onBackground2 = systemColors.a(context, android.R.color.system_on_background_light);
                        long surface2 = systemColors.a(context, android.R.color.system_surface_light);
                        long onSurface2 = systemColors.a(context, android.R.color.system_on_surface_light);
                        long surfaceVariant2 = systemColors.a(context, android.R.color.system_surface_variant_light);
                        long onSurfaceVariant2 = systemColors.a(context, android.R.color.system_on_surface_variant_light);
                        long inverseSurface2 = systemColors.a(context, android.R.color.system_surface_dark);
                        long inverseOnSurface2 = systemColors.a(context, android.R.color.system_on_surface_dark);
                        long outline2 = systemColors.a(context, android.R.color.system_outline_light);
                        long outlineVariant2 = systemColors.a(context, android.R.color.system_outline_variant_light);
                        long surfaceBright2 = systemColors.a(context, android.R.color.system_surface_bright_light);
                        long surfaceDim2 = systemColors.a(context, android.R.color.system_surface_dim_light);
                        long surfaceContainer2 = systemColors.a(context, android.R.color.system_surface_container_light);
                        long surfaceContainerHigh2 = systemColors.a(context, android.R.color.system_surface_container_high_light);
                        long surfaceContainerHighest2 = systemColors.a(context, android.R.color.system_surface_container_highest_light);
                        long surfaceContainerLow2 = systemColors.a(context, android.R.color.system_surface_container_low_light);
                        long surfaceContainerLowest2 = systemColors.a(context, android.R.color.system_surface_container_lowest_light);
                        colorScheme = w0_2.f(primary2, onPrimary2, primaryContainer2, onPrimaryContainer2, inversePrimary2, secondary2, onSecondary2, secondaryContainer2, onSecondaryContainer2, tertiary2,
                        		onTertiary2, tertiaryContainer2, onTertiaryContainer2, background2, onBackground2, surface2, onSurface2, surfaceVariant2, onSurfaceVariant2,
                        		systemColors.a(context, android.R.color.system_primary_light), inverseSurface2, inverseOnSurface2, outline2, outlineVariant2, 0L, surfaceBright2, surfaceContainer2,
                        		surfaceContainerHigh2, surfaceContainerHighest2, surfaceContainerLow2, surfaceContainerLowest2, surfaceDim2, 331350016, 0);
                    } else {
                        // This uses the same palette call as the pre-34 dark branch, but it reads
                        // different fields for each role.
                        q4 coreLightColorScheme = H1_2.o(context);
                        long surfaceDim = coreLightColorScheme.h;
                        long primary = coreLightColorScheme.y;
                        long onPrimary = coreLightColorScheme.v;
                        long primaryContainer = coreLightColorScheme.w;
                        long onPrimaryContainer = coreLightColorScheme.B;
                        long inversePrimary = coreLightColorScheme.x;
                        long secondary = coreLightColorScheme.F;
                        long onSecondary = coreLightColorScheme.C;
                        long secondaryContainer = coreLightColorScheme.D;
                        long onSecondaryContainer = coreLightColorScheme.I;
                        long tertiary = coreLightColorScheme.M;
                        long onTertiary = coreLightColorScheme.J;
                        long tertiaryContainer = coreLightColorScheme.K;
                        long onTertiaryContainer = coreLightColorScheme.P;
                        long background = coreLightColorScheme.b;
                        long onBackground = coreLightColorScheme.r;
                        long surfaceVariant = coreLightColorScheme.g;
                        colorScheme = w0_2.f(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary, secondaryContainer,
                                onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, background, onBackground,
                                surfaceVariant, coreLightColorScheme.l, primary, coreLightColorScheme.o, coreLightColorScheme.d, coreLightColorScheme.k,
                                coreLightColorScheme.i, coreLightColorScheme.u, background, coreLightColorScheme.e, coreLightColorScheme.f, surfaceVariant,
                                coreLightColorScheme.c, coreLightColorScheme.a, surfaceDim, 62914560, 0);
                    }
                } else {
                    // API 30 and below, where dynamicColor stays true but no system palette is
                    // read.
                    colorScheme = darkTheme ? DarkColorScheme : LightColorScheme;
                }
            } else {
                colorScheme = darkTheme ? DarkColorScheme : LightColorScheme;
            }

            View view = (View) composer.k(AndroidCompositionLocals_androidKt.f);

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
                    new g_2(view).h = view;
                    e_2 insetsController = new e_2(window);
                    Window controllerWindow = (Window) insetsController.f;
                    WindowInsetsController platformController = (WindowInsetsController) insetsController.e;
                    // Dark status bar icons for a light theme, light icons for a dark one
                    if (!darkTheme) {
                        if (controllerWindow != null) {
                            View decorView = controllerWindow.getDecorView();
                            // The legacy decor view flag and the insets controller are both set,
                            // so the icon style is applied through either API. 0x2000 is
                            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
                            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x2000);
                        }
                        // 8 is APPEARANCE_LIGHT_STATUS_BARS. Passing 8 as both the value and the
                        // mask turns on only that bit.
                        platformController.setSystemBarsAppearance(8, 8);
                    } else {
                        if (controllerWindow != null) {
                            View decorView = controllerWindow.getDecorView();
                            // -8193 is ~0x2000, so only the light status bar flag is cleared and
                            // the other flags are kept.
                            decorView.setSystemUiVisibility((decorView.getSystemUiVisibility() & -8193));
                        }
                        // Value 0 under mask 8 clears only the light status bar appearance.
                        platformController.setSystemBarsAppearance(0, 8);
                    }
                }
            }

            // dirty << 3 & 0x1C00 moves the content bits 0x380 up three places, and 384 is added.
            // A content bit of 256 becomes 2048, giving 2432, while 128 gives 1408. A new t4 is
            // created each time the body runs.
            x1_2.a(colorScheme, null, new t4(), content, composer, (dirty << 3 & 0x1c00 | 384));
        }

        J.t0_2 endRestartGroup = composer.u();
        if (endRestartGroup != null) {
            // This is registered even when the body was skipped. darkTheme and dynamicColor hold
            // the values after the defaults step, so a restart repeats those values with the
            // original changed.
            endRestartGroup.d = new SystemUiLambda(darkTheme, dynamicColor, content, changed);
        }
    }

}
