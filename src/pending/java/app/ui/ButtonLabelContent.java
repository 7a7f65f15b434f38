/*
 * Draws one fixed label per instance, chosen by the mode given to the constructor. The static
 * block creates twelve shared instances, modes 0 to 11, once, and hands them out as constants.
 * invoke takes a composer and an int flag, and in every mode it either calls only composer.R() or
 * emits content, then returns c3.y_2.a. Modes 0 to 4 and 8 pass a value from K2.a_2, L1.f_2 or
 * s3.a_2, plus an optional text, to G.h1_2.c. The other modes pass a text to k4.b.
 */
package app.ui;

import G.k4;

public final class ButtonLabelContent implements q3.e_2 {
    public static final ButtonLabelContent BACK_LABEL;
    public static final ButtonLabelContent RESET_LABEL;
    public static final ButtonLabelContent MOVE_DOWN_LABEL;
    public static final ButtonLabelContent SEARCH_LABEL;
    public static final ButtonLabelContent NAME_ON_BAND_LABEL;
    public static final ButtonLabelContent ALL_LABEL;
    public static final ButtonLabelContent MOVE_UP_LABEL;
    public static final ButtonLabelContent REMOVE_LABEL;
    public static final ButtonLabelContent RESET_ICON;
    public static final ButtonLabelContent RESET_DIALOG_TITLE;
    public static final ButtonLabelContent RESET_DIALOG_TEXT;
    public static final ButtonLabelContent WEARABLE_LABEL;
    /**
     * Selects the branch in invoke. Any value outside 0 to 10 takes the default branch, which
     * draws "Wearable", so an unknown mode still draws something rather than failing.
     */
    public final int mode;

    static {
        // Constant names follow the text each mode draws, not the declaration order above:
        // MOVE_UP_LABEL is mode 2 and MOVE_DOWN_LABEL is mode 3, although the fields are declared
        // the other way round.
        BACK_LABEL = new ButtonLabelContent(0);
        RESET_LABEL = new ButtonLabelContent(1);
        MOVE_UP_LABEL = new ButtonLabelContent(2);
        MOVE_DOWN_LABEL = new ButtonLabelContent(3);
        REMOVE_LABEL = new ButtonLabelContent(4);
        SEARCH_LABEL = new ButtonLabelContent(5);
        ALL_LABEL = new ButtonLabelContent(6);
        NAME_ON_BAND_LABEL = new ButtonLabelContent(7);
        RESET_ICON = new ButtonLabelContent(8);
        RESET_DIALOG_TITLE = new ButtonLabelContent(9);
        RESET_DIALOG_TEXT = new ButtonLabelContent(10);
        WEARABLE_LABEL = new ButtonLabelContent(11);
    }

    public ButtonLabelContent(int i) {
        this.mode = i;
    }

    /**
     * Every branch uses the same guard. The second argument is read as a Number and its low two
     * bits are tested. Only when they equal 2 and composer.D() is true does the branch call
     * composer.R() instead of drawing. For example, a flag of 6 (binary 110) gives 2 and may skip,
     * while 7 gives 3 and always draws. A non-Number argument throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object i) {
        switch (this.mode) {
            case 0 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    G.h1_2.c(
                            K2.a_2.C(),
                            "Back",
                            null,
                            0L,
                            composer,
                            48,
                            12);
                }
                // Every branch returns the same c3.y_2.a whether it drew or skipped, so a caller
                // cannot tell the two cases apart from the result.
                return c3.y_2.a;
            }
            case 1 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    // Passes the same K2.a_2.G() value that mode 8 uses. Here it is paired with
                    // the text "Reset to defaults", while mode 8 passes null in that position.
                    G.h1_2.c(
                            K2.a_2.G(),
                            "Reset to defaults",
                            null,
                            0L,

                            composer,
                            48,
                            12);
                }
                return c3.y_2.a;
            }
            case 2 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    G.h1_2.c(
                            L1.f_2.y(),
                            "Move up",
                            null,
                            0L,
                            composer,
                            48,
                            12);
                }
                return c3.y_2.a;
            }
            case 3 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    G.h1_2.c(
                            K2.a_2.D(),
                            "Move down",
                            null,
                            0L,

                            composer,
                            48,
                            12);
                }
                return c3.y_2.a;
            }
            case 4 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    G.h1_2.c(
                            s3.a_2.u(),
                            "Remove",
                            null,
                            0L,

                            composer,
                            48,
                            12);
                }
                return c3.y_2.a;
            }
            case 5 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    // The text comes from B.j_2.l, given "Search ", the current size of
                    // State.icons and " icons". It is evaluated on every draw, so it follows the
                    // icon count without needing a new instance.
                    k4.b(
                            B.j_2.l("Search ", State.icons.size(), " icons"),
                            null,
                            0L,
                            0L,
                            null,
                            null,

                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,

                            null,
                            composer,
                            0,
                            0,
                            131070);
                }
                return c3.y_2.a;
            }
            case 6 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    // The text-only branches (modes 6, 7, 9, 10 and the default) call k4.b with
                    // the same argument shape and change only the text. Mode 5 differs by passing
                    // 0 instead of 6 in the first trailing int.
                    k4.b(
                            "All",
                            null,
                            0L,
                            0L,
                            null,
                            null,

                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,

                            null,
                            composer,
                            6,
                            0,
                            131070);
                }
                return c3.y_2.a;
            }
            case 7 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    k4.b(
                            "Name on the band",
                            null,
                            0L,
                            0L,
                            null,
                            null,

                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,

                            null,
                            composer,
                            6,
                            0,
                            131070);
                }
                return c3.y_2.a;
            }
            case 8 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    // Passes null where the other G.h1_2.c branches pass their text, so mode 8
                    // draws the K2.a_2.G() value with no words.
                    G.h1_2.c(
                            K2.a_2.G(),
                            null,
                            null,
                            0L,

                            composer,
                            48,
                            12);
                }
                return c3.y_2.a;
            }
            case 9 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    k4.b(
                            "Reset the band look?",
                            null,
                            0L,
                            0L,
                            null,
                            null,

                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,

                            null,
                            composer,
                            6,
                            0,
                            131070);
                }
                return c3.y_2.a;
            }
            case 10 -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2
                        && composer.D()) {
                    composer.R();
                } else {
                    k4.b(
                            "Colours, layout, heart & clock, tile order, names and icons go back to TapRelay's " +
                                    "defaults. Your items are not changed.",
                            null,
                            0L,
                            0L,
                            null,
                            null,

                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,

                            null,
                            composer,
                            6,

                            0,
                            131070);
                }
                return c3.y_2.a;
            }
            // Reached for mode 11 and for any mode outside 0 to 11.
            default -> {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    k4.b(
                            "Wearable",
                            null,
                            0L,
                            0L,
                            null,

                            null,

                            null,
                            0L,

                            null,
                            null,
                            0L,
                            0,

                            false,
                            0,
                            0,
                            null,

                            null,

                            composer,
                            6,
                            0,
                            131070);
                }
                return c3.y_2.a;
            }
        }
    }
}
