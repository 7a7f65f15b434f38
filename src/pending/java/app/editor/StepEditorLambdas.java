/*
 * Static wrappers built once at class load, each pairing a composable singleton with a false flag
 * and a fixed int; the ActionScreenLambdas ones are chosen by variant number, not by field name.
 */
package app.editor;

public abstract class StepEditorLambdas {

    public static final R.a_2 StepAddressLambda = new R.a_2(ActionsScreenContent.NoStepsText, false, 917334753);

    public static final R.a_2 StepAppLambda = new R.a_2(ActionsScreenContent.StartFromLabel, false, 717699704);

    public static final R.a_2 StepAuthLambda = new R.a_2(ActionsScreenContent.AddActionButton, false, -1787032092);

    public static final R.a_2 StepBackLambda = new R.a_2(ActionsScreenContent.TestButton, false, -1442421721);

    /**
     * Wraps variant 9, the delete icon described as "Delete this Magic Action".
     */
    public static final R.a_2 StepBedtimeLambda = new R.a_2(ActionScreenLambdas.DeleteActionButton, false, -1095926683);

    /**
     * Wraps variant 7, the "Move down" arrow; StepFindLambda wraps variant 6, "Move up", and
     * StepLinkDescLambda wraps variant 8, "Remove step".
     */
    public static final R.a_2 StepDeleteLambda = new R.a_2(ActionScreenLambdas.MoveDownButton, false, -2040716772);

    public static final R.a_2 StepDescriptionLambda = new R.a_2(ActionsScreenContent.KeepButton, false, 1434261028);

    public static final R.a_2 StepFindLambda = new R.a_2(ActionScreenLambdas.MoveUpButton, false, -1248180699);

    public static final R.a_2 StepHintLambda = new R.a_2(ActionsScreenContent.StepsFooterSpacer, false, 1821351607);

    /**
     * Wraps variant 5, the long notice that anything pointing at a Magic Action will stop working.
     */
    public static final R.a_2 StepHttpsLambda = new R.a_2(ActionScreenLambdas.ActionsDescription, false, -1610522786);

    public static final R.a_2 StepLinkDescLambda = new R.a_2(ActionScreenLambdas.RemoveStepButton, false, -1864388515);

    public static final R.a_2 StepLinkLambda = new R.a_2(ActionScreenLambdas.BackButtonLabel, false, -1807548295);

    public static final R.a_2 StepMoveLambda = new R.a_2(ActionScreenLambdas.NameLabel, false, -512095207);

    public static final R.a_2 StepNameLambda = new R.a_2(ActionsScreenContent.StepsNote, false, 1571250328);

    public static final R.a_2 StepPayloadLambda = new R.a_2(ActionsScreenContent.WaitButton, false, 2052744013);

    /**
     * StepRemoveLambda above wraps variant 11, the "Bedtime" text, and StepMoveLambda wraps
     * variant 10, "Name".
     */
    public static final R.a_2 StepRemoveLambda = new R.a_2(ActionScreenLambdas.BedtimeLabel, false, -815952742);

    public static final R.a_2 StepWarningLambda = new R.a_2(ActionsScreenContent.DeleteButton, false, -665477402);
}
