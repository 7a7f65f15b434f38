/*
 * Static wrappers, each built once at class load from a composable singleton, a false flag and a
 * fixed int. The ActionScreenLambdas ones are chosen by variant number, not by field name, so
 * several fields with different names end up passing the same text.
 */
package app.editor;

public abstract class ActionFormLambdas {

    public static final R.a_2 FormAddressLambda = new R.a_2(ActionsScreenContent.KeepButtonAlt, false, -1459739196);

    public static final R.a_2 FormAddressTwoLambda = new R.a_2(ActionsScreenContent.KeyLabel, false, -168679764);

    public static final R.a_2 FormAppLambda = new R.a_2(ActionsScreenContent.DeleteButtonAlt, false, -1743724734);

    /**
     * Wraps variant 17, which passes the text "Name"; FormAuthTwoLambda, FormMoveLambda and
     * FormPayloadLambda wrap variants 22, 25 and 16, which pass "Name" as well.
     */
    public static final R.a_2 FormAppTwoLambda = new R.a_2(ActionScreenLambdas.NameHint, false, 272350422);

    public static final R.a_2 FormAuthLambda = new R.a_2(ActionsScreenContent.TestButtonAlt, false, 491161193);

    public static final R.a_2 FormAuthThreeLambda = new R.a_2(ActionScreenLambdas.AuthorizationLabel, false, 33621682);

    public static final R.a_2 FormAuthTwoLambda = new R.a_2(ActionScreenLambdas.NameSecondary, false, 1490034737);

    /**
     * Wraps variant 24, the warning that anything pointing at this action will stop working.
     */
    public static final R.a_2 FormBackLambda = new R.a_2(ActionScreenLambdas.ActionWarning, false, -1945238070);

    /**
     * Wraps variant 19, the delete icon described as "Delete this action"; FormDeleteLambda wraps
     * variant 27, which falls to the default case and passes "A link".
     */
    public static final R.a_2 FormBedtimeLambda = new R.a_2(ActionScreenLambdas.DeleteActionLabel, false, -1520307349);

    public static final R.a_2 FormDeleteLambda = new R.a_2(ActionScreenLambdas.LinkDescription, false, -557745936);

    public static final R.a_2 FormDescriptionLambda = new R.a_2(ActionsScreenContent.KeyHint, false, 561930825);

    public static final R.a_2 FormFindLambda = new R.a_2(ActionScreenLambdas.FindAppLabel, false, 998045048);

    public static final R.a_2 FormHintLambda = new R.a_2(ActionScreenLambdas.SendBodyLabel, false, 1072976731);

    public static final R.a_2 FormHttpsLambda = new R.a_2(ActionScreenLambdas.HttpsPrefix, false, 808118114);

    /**
     * Wraps variant 12, the back arrow icon with description "Back", not a text; FormNameLambda
     * wraps variant 13, the text "Link".
     */
    public static final R.a_2 FormLinkLambda = new R.a_2(ActionScreenLambdas.BackNavigation, false, 628763351);

    public static final R.a_2 FormLinkThreeLambda = new R.a_2(ActionScreenLambdas.HttpsHint, false, -696988907);

    public static final R.a_2 FormLinkTwoLambda = new R.a_2(ActionScreenLambdas.AddressLabel, false, 759424148);

    public static final R.a_2 FormMoveLambda = new R.a_2(ActionScreenLambdas.NameTertiary, false, -1538018916);

    public static final R.a_2 FormNameAltLambda = new R.a_2(ActionsScreenContent.ReadingAppsText, false, 2032496346);

    public static final R.a_2 FormNameLambda = new R.a_2(ActionScreenLambdas.LinkLabel, false, 261725473);

    public static final R.a_2 FormNameThreeLambda = new R.a_2(ActionsScreenContent.StartFromField, false, 526268556);

    public static final R.a_2 FormNameTwoLambda = new R.a_2(ActionsScreenContent.AddressHint, false, -166097593);

    public static final R.a_2 FormPayloadLambda = new R.a_2(ActionScreenLambdas.NameField, false, -403962734);

    public static final R.a_2 FormRemoveLambda = new R.a_2(ActionScreenLambdas.AppLabel, false, 1009686599);

    public static final R.a_2 FormSendLambda = new R.a_2(ActionsScreenContent.ListBottomSpacer, false, 805467688);

    public static final R.a_2 FormWarningLambda = new R.a_2(ActionsScreenContent.OpenSettingButton, false, -932678963);
}
