/*
 * Holds nineteen R.a_2 wrappers built once when the class loads. Each wraps one shared
 * ActionButtonLambda or ButtonLabelContent constant, together with false and a fixed int.
 * Composable code can therefore pass the same object on every draw instead of building a new one.
 */
package app.ui;

public abstract class ComposableSingletons {
    public static final R.a_2 addToBandLambda;
    public static final R.a_2 allFilterLambda;
    public static final R.a_2 backButtonLambda;
    public static final R.a_2 backLabelLambda;
    public static final R.a_2 colourLambda;
    public static final R.a_2 heartClockLambda;
    public static final R.a_2 iconLambda;
    public static final R.a_2 layoutLambda;
    public static final R.a_2 moveDownLambda;
    public static final R.a_2 moveUpLambda;
    public static final R.a_2 nameOnBandLambda;
    public static final R.a_2 onBandNameLambda;
    public static final R.a_2 removeLambda;
    public static final R.a_2 resetDialogLambda;
    public static final R.a_2 resetDialogTextLambda;
    public static final R.a_2 resetLabelLambda;
    public static final R.a_2 searchIconLambda;
    public static final R.a_2 tileOrderLambda;
    public static final R.a_2 wearableLabelLambda;

    static {
        // Field names do not match the wrapped content. backButtonLambda wraps SAVE_BUTTON,
        // moveUpLambda wraps USE_ITEM_NAME_BUTTON, tileOrderLambda wraps SEARCH_LABEL and
        // iconLambda wraps ALL_LABEL. TileEditorContent reads backButtonLambda and TileListContent
        // reads moveUpLambda, so check the wrapped constant, not the field name, before changing
        // either field.
        backButtonLambda = new R.a_2(ActionButtonLambda.SAVE_BUTTON, false, -1399927677);
        moveUpLambda = new R.a_2(ActionButtonLambda.USE_ITEM_NAME_BUTTON, false, -829655871);
        onBandNameLambda = new R.a_2(ButtonLabelContent.NAME_ON_BAND_LABEL, false, 771144924);
        moveDownLambda = new R.a_2(ActionButtonLambda.RESET_BUTTON, false, -1071521233);
        removeLambda = new R.a_2(ActionButtonLambda.CANCEL_BUTTON, false, -1404164371);
        searchIconLambda = new R.a_2(ButtonLabelContent.RESET_ICON, false, -947850263);
        resetDialogLambda = new R.a_2(ButtonLabelContent.RESET_DIALOG_TITLE, false, 1033311816);
        resetDialogTextLambda = new R.a_2(ButtonLabelContent.RESET_DIALOG_TEXT, false, -1280493401);
        wearableLabelLambda = new R.a_2(ButtonLabelContent.WEARABLE_LABEL, false, 1930744057);
        // Only backLabelLambda holds the label its name suggests. allFilterLambda holds
        // RESET_LABEL, and nameOnBandLambda holds MOVE_UP_LABEL.
        backLabelLambda = new R.a_2(ButtonLabelContent.BACK_LABEL, false, -958425926);
        allFilterLambda = new R.a_2(ButtonLabelContent.RESET_LABEL, false, -1861577589);
        nameOnBandLambda = new R.a_2(ButtonLabelContent.MOVE_UP_LABEL, false, -379955125);
        addToBandLambda = new R.a_2(ButtonLabelContent.MOVE_DOWN_LABEL, false, 754027956);
        resetLabelLambda = new R.a_2(ButtonLabelContent.REMOVE_LABEL, false, 611748115);
        colourLambda = new R.a_2(ActionButtonLambda.ITEM_LIST_LAYOUT, false, 1604698073);
        layoutLambda = new R.a_2(ActionButtonLambda.CLOSE_BUTTON, false, -1821981452);
        heartClockLambda = new R.a_2(ActionButtonLambda.AUTOMATIC_BUTTON, false, 1380350642);
        tileOrderLambda = new R.a_2(ButtonLabelContent.SEARCH_LABEL, false, 359188253);
        iconLambda = new R.a_2(ButtonLabelContent.ALL_LABEL, false, -1867662325);
    }

}
