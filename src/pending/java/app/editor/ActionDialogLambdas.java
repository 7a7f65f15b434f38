/*
 * Holds static wrappers, each built once when the class loads from an ActionScreenLambdas
 * singleton, a false flag and a fixed int; the class is abstract and has only static fields, so it
 * is never instantiated.
 */
package app.editor;

public abstract class ActionDialogLambdas {

    /**
     * Wraps ActionScreenLambdas variant 3, which passes the default app icon with a null
     * description.
     */
    public static final R.a_2 ActionIconLambda = new R.a_2(ActionScreenLambdas.DefaultIcon, false, 703561763);

    public static final R.a_2 ActionNameLambda = new R.a_2(ActionsScreenContent.StepsSpacer, false, 835341419);

    /**
     * Wraps variant 0, the "Actions" text; NewActionLambda below wraps variant 2, "New action",
     * and BackPageLambda wraps variant 1, the back arrow.
     */
    public static final R.a_2 ActionsPageLambda = new R.a_2(ActionScreenLambdas.ActionsTitle, false, -1964169977);

    public static final R.a_2 BackPageLambda = new R.a_2(ActionScreenLambdas.BackButton, false, 1113076232);

    public static final R.a_2 DeleteActionLambda = new R.a_2(ActionsScreenContent.SingleActionsHeader, false, 720682575);

    public static final R.a_2 MoveDownLambda = new R.a_2(ActionsScreenContent.EmptyPreview, false, -1660273209);

    public static final R.a_2 MoveUpLambda = new R.a_2(ActionsScreenContent.MagicActionIntro, false, 2114709122);

    public static final R.a_2 NewActionLambda = new R.a_2(ActionScreenLambdas.NewActionTitle, false, -1895382174);

    public static final R.a_2 RemoveStepLambda = new R.a_2(ActionsScreenContent.MagicActionsHeader, false, -1970280848);
}
