/*
 * Composable bodies for the action screens, one per singleton. Each constant is the same class
 * with a different variant number, and invoke switches on that number to pass either one fixed
 * text to k4.b or one icon with its content description to h1_2.c. Every case first checks the
 * changed flags and the composer, and it skips to the group end instead of passing anything when
 * the low flag bits equal 2 and the composer is skipping. The wrapper classes in this package each
 * put one of these constants inside an R.a_2.
 */
package app.editor;

import G.h1_2;
import G.k4;
import androidx.compose.foundation.layout.c_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.compose.util.ComposeUtils;
import app.work.ActionIcons;
import commands.CommandLists;
import icons.AppIcons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable texts and icons of the action screens; each variant draws one, skipping when unchanged.
public final class ActionScreenLambdas implements Function2 {
    /**
     * The 28 constants take variants 0 to 27, one each, and the wrappers refer to these shared
     * instances instead of building new ones.
     */
    public static final ActionScreenLambdas ActionsTitle = new ActionScreenLambdas(0);
    public static final ActionScreenLambdas BackButton = new ActionScreenLambdas(1);
    public static final ActionScreenLambdas NewActionTitle = new ActionScreenLambdas(2);
    public static final ActionScreenLambdas DefaultIcon = new ActionScreenLambdas(3);
    public static final ActionScreenLambdas BackButtonLabel = new ActionScreenLambdas(4);
    public static final ActionScreenLambdas ActionsDescription = new ActionScreenLambdas(5);
    public static final ActionScreenLambdas MoveUpButton = new ActionScreenLambdas(6);
    public static final ActionScreenLambdas MoveDownButton = new ActionScreenLambdas(7);
    public static final ActionScreenLambdas RemoveStepButton = new ActionScreenLambdas(8);
    public static final ActionScreenLambdas DeleteActionButton = new ActionScreenLambdas(9);
    public static final ActionScreenLambdas NameLabel = new ActionScreenLambdas(10);
    public static final ActionScreenLambdas BedtimeLabel = new ActionScreenLambdas(11);
    public static final ActionScreenLambdas BackNavigation = new ActionScreenLambdas(12);
    public static final ActionScreenLambdas LinkLabel = new ActionScreenLambdas(13);
    public static final ActionScreenLambdas HttpsPrefix = new ActionScreenLambdas(14);
    public static final ActionScreenLambdas FindAppLabel = new ActionScreenLambdas(15);
    public static final ActionScreenLambdas NameField = new ActionScreenLambdas(16);
    public static final ActionScreenLambdas NameHint = new ActionScreenLambdas(17);
    public static final ActionScreenLambdas AddressLabel = new ActionScreenLambdas(18);
    public static final ActionScreenLambdas DeleteActionLabel = new ActionScreenLambdas(19);
    public static final ActionScreenLambdas HttpsHint = new ActionScreenLambdas(20);
    public static final ActionScreenLambdas SendBodyLabel = new ActionScreenLambdas(21);
    public static final ActionScreenLambdas NameSecondary = new ActionScreenLambdas(22);
    public static final ActionScreenLambdas AuthorizationLabel = new ActionScreenLambdas(23);
    public static final ActionScreenLambdas ActionWarning = new ActionScreenLambdas(24);
    public static final ActionScreenLambdas NameTertiary = new ActionScreenLambdas(25);
    public static final ActionScreenLambdas AppLabel = new ActionScreenLambdas(26);
    public static final ActionScreenLambdas LinkDescription = new ActionScreenLambdas(27);
    /**
     * Chosen at construction and never changed; it alone decides which case of invoke runs.
     */
    public final int variant;

    /**
     * Public, so any int can be passed; a value outside 0 to 26 reaches the default case and
     * passes "A link", the same as variant 27.
     */
    public ActionScreenLambdas(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        // Each case casts the first argument to Composer and the second to Number, so any other
        // types throw ClassCastException; every case returns Unit whether it skipped or not.
        switch (this.variant) {
            // Variant 0 (ActionsTitle, wrapped by ActionsPageLambda): the text "Actions", with 6,
            // 0 and 131070 as the trailing ints, the same three that every text case uses.
            case 0: {
                Composer composer = (Composer) composerObject;
                // Only the low two bits are tested: flags 6 give 6 & 3 = 2, so the body is skipped
                // if the composer is skipping; flags 7 give 3, so the else branch runs.
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Actions", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 1 (BackButton, wrapped by BackPageLambda): the back arrow from ComposeUtils
            // with the description "Back"; variants 4 and 12 repeat this exact call.
            case 1: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    h1_2.c(ComposeUtils.getArrowBackIcon(), "Back", null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            // Variant 2 (NewActionTitle, wrapped by NewActionLambda): the text "New action".
            case 2: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("New action", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 3 (DefaultIcon, wrapped by ActionIconLambda): the default icon from AppIcons
            // with a null description, the only icon case that has no description.
            case 3: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    h1_2.c(AppIcons.getDefaultIcon(), null, null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            // Variant 4 (BackButtonLabel, wrapped by StepLinkLambda): the back arrow and "Back",
            // identical to variant 1, not a text.
            case 4: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    h1_2.c(ComposeUtils.getArrowBackIcon(), "Back", null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            // Variant 5 (ActionsDescription, wrapped by StepHttpsLambda): the long notice that the
            // actions are kept while any tag, controller button or widget pointing at the Magic
            // Action stops working.
            case 5: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("The actions it runs are kept. Any tag, controller button or widget pointing at this Magic Action will stop working.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 6 (MoveUpButton, wrapped by StepFindLambda): an arrow icon from
            // TaskLib.CursorUtil described as "Move up", with Modifier.Companion and 18 passed
            // through c_2.k, and 432 and 8 as the trailing ints instead of 48 and 12.
            case 6: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    h1_2.c(TaskLib.CursorUtil.getArrowUpwardIcon(), "Move up", c_2.k(Modifier.Companion, 18), 0L, composer, 432, 8);
                }
                return Unit.INSTANCE;
            }
            // Variant 7 (MoveDownButton, wrapped by StepDeleteLambda): the same shape as variant
            // 6, but the arrow comes from ComposeUtils and is described as "Move down".
            case 7: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    h1_2.c(ComposeUtils.getArrowDownwardIcon(), "Move down", c_2.k(Modifier.Companion, 18), 0L, composer, 432, 8);
                }
                return Unit.INSTANCE;
            }
            // Variant 8 (RemoveStepButton, wrapped by StepLinkDescLambda): the remove icon from
            // CommandLists described as "Remove step", with the same modifier and ints as variants
            // 6 and 7.
            case 8: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    h1_2.c(CommandLists.getRemoveIcon(), "Remove step", c_2.k(Modifier.Companion, 18), 0L, composer, 432, 8);
                }
                return Unit.INSTANCE;
            }
            // Variant 9 (DeleteActionButton, wrapped by StepBedtimeLambda): the delete icon from
            // ActionIcons described as "Delete this Magic Action"; variant 19 passes the same icon
            // with "Delete this action".
            case 9: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    h1_2.c(ActionIcons.getDeleteIcon(), "Delete this Magic Action", null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            // Variant 10 (NameLabel, wrapped by StepMoveLambda): the text "Name", which variants
            // 16, 17, 22 and 25 pass as well.
            case 10: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 11 (BedtimeLabel, wrapped by StepRemoveLambda): the text "Bedtime".
            case 11: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Bedtime", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 12 (BackNavigation, wrapped by FormLinkLambda): the back arrow and "Back"
            // again, not a text.
            case 12: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    h1_2.c(ComposeUtils.getArrowBackIcon(), "Back", null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            // Variant 13 (LinkLabel, wrapped by FormNameLambda): the text "Link".
            case 13: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Link", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("https://", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 15 (FindAppLabel, wrapped by FormFindLambda): the text "Find an app".
            case 15: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Find an app", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 16 (NameField, wrapped by FormPayloadLambda): another "Name" text.
            case 16: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 17 (NameHint, wrapped by FormAppTwoLambda): "Name" again; each of the five
            // "Name" cases is separate, so editing one leaves the others unchanged.
            case 17: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 18 (AddressLabel, wrapped by FormLinkTwoLambda): the text "Address".
            case 18: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Address", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 19 (DeleteActionLabel, wrapped by FormBedtimeLambda): the delete icon
            // described as "Delete this action", with no modifier and the plain 48 and 12 ints.
            case 19: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    h1_2.c(ActionIcons.getDeleteIcon(), "Delete this action", null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("https://", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 21 (SendBodyLabel, wrapped by FormHintLambda): the text "What to send
            // (optional)".
            case 21: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("What to send (optional)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 22 (NameSecondary, wrapped by FormAuthTwoLambda): "Name" again.
            case 22: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 23 (AuthorizationLabel, wrapped by FormAuthThreeLambda): the text
            // "Authorization".
            case 23: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Authorization", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 24 (ActionWarning, wrapped by FormBackLambda): the shorter warning that
            // anything pointing at this action will stop working.
            case 24: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Anything pointing at this action will stop working.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 25 (NameTertiary, wrapped by FormMoveLambda): "Name" again.
            case 25: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("Name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Variant 26 (AppLabel, wrapped by FormRemoveLambda): the text "An app".
            case 26: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("An app", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            // Covers variant 27 (LinkDescription, wrapped by FormDeleteLambda) and any other
            // number, passing "A link"; a new constant needs its own case above this one, or it
            // will show this text.
            default: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    k4.b("A link", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
