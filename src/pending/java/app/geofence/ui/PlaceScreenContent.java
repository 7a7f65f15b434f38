/*
 * Composable pieces for the places screen, one for each kind. Kinds 0 to 2 pass a fixed label
 * ("Places & Routines", "Add a place" or "Name") to k4.b. Kind 3 passes the icon from
 * ComposeUtils.getArrowBackIcon() with the description "Back" to h1_2.c. The default branch passes
 * w_2.E() with "Delete place" and a colour taken from the composer's ColorScheme to h1_2.c. The
 * five shared instances are created once as static fields, and PlaceLambdaCache wraps them, and
 * every branch checks the change flags before drawing.
 */
package app.geofence.ui;

import D1.w_2;

import G.ColorScheme;
import G.h1_2;
import G.k4;
import G.w0_2;

import J.p;

import app.compose.util.ComposeUtils;

import c3.Unit;

import q3.Function2;

public final class PlaceScreenContent implements Function2 {
    public static final PlaceScreenContent placesTitle = new PlaceScreenContent(0);
    public static final PlaceScreenContent addPlace = new PlaceScreenContent(1);
    public static final PlaceScreenContent nameLabel = new PlaceScreenContent(2);
    public static final PlaceScreenContent backButton = new PlaceScreenContent(3);
    public static final PlaceScreenContent deletePlace = new PlaceScreenContent(4);
    /**
     * Selects the branch in invoke; any value above 4 falls through to the delete-place branch.
     */
    public final int kind;

    public PlaceScreenContent(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // (changed & 3) == 2 means no input changed, so the group may be skipped
        switch (kind) {
            case 0: {
                p composer = (p) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // Kinds 0 to 2 pass identical trailing arguments, so the three labels differ
                    // only in their text.
                    k4.b("Places & Routines", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x1FFFE);
                }
                return Unit.a;
            }
            case 1: {
                p composer = (p) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    k4.b("Add a place", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x1FFFE);
                }
                return Unit.a;
            }
            case 2: {
                p composer = (p) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    k4.b("Name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x1FFFE);
                }
                return Unit.a;
            }
            case 3: {
                p composer = (p) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    h1_2.c(ComposeUtils.getArrowBackIcon(), "Back", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            default: {
                p composer = (p) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // This is the only branch that reads a colour: field A of the ColorScheme
                    // obtained from composer.k(w0_2.a), passed in the position where the back icon
                    // passes 0L.
                    h1_2.c(w_2.E(), "Delete place", null, ((ColorScheme) composer.k(w0_2.a)).A, composer, 48, 4);
                }
                return Unit.a;
            }
        }
    }
}
