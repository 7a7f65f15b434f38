/*
 * Defers a call to one of three composable functions, chosen by callback:
 * DeviceScreens.ActionOptionRow, DeviceScreens.NfcWriteStatus or DbUtil.TextRow. The arguments are
 * captured at construction. invoke ignores its second argument and passes the composer plus
 * J.d_2.R(changed | 1).
 */
package app.devices.ui;

import app.db.DbUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeActionLambda implements Function2 {
    public final int callback;
    public final Object arg1;
    public final boolean flag;
    public final Object arg2;
    public final Function0 context;
    public final int changed;

    /**
     * Fixes callback to 2, which reaches the default branch. It stores the String and the V.q_2 in
     * the slots that branch casts back: arg1 as the text, arg2 as the V.q_2.
     */
    public ComposeActionLambda(int changed, V.q_2 arg2, String arg1, Function0 context, boolean flag) {
        callback = 2;
        this.arg1 = arg1;
        this.flag = flag;
        this.arg2 = arg2;
        this.context = context;
        this.changed = changed;
    }

    /**
     * arg1 and arg2 must match the callback: both Strings for 0, and a TagEditorState and a
     * TagEditorViewModel for 1. A mismatch throws ClassCastException in invoke.
     */
    public ComposeActionLambda(Object arg1, Object arg2, boolean flag, Function0 context, int changed, int callback) {
        this.callback = callback;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flag = flag;
        this.context = context;
        this.changed = changed;
    }

    // Override signature:
    //   invoke(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.callback) {
            case 0: {
                J.p composer = (J.p) composerObject;
                // Bit 0 of changed is always set before J.d_2.R, whatever the stored value; for
                // example, changed 4 becomes 5.
                int invalidationMask = J.d_2.R(this.changed | 1);
                DeviceScreens.ActionOptionRow((String) this.arg1, (String) this.arg2, this.flag, this.context, composer, invalidationMask);
                break;
            }
            case 1: {
                J.p composer = (J.p) composerObject;
                int invalidationMask = J.d_2.R(this.changed | 1);
                DeviceScreens.NfcWriteStatus((TagEditorState) this.arg1, (TagEditorViewModel) this.arg2, this.flag, this.context, composer, invalidationMask);
                break;
            }
            default: {
                J.p composer = (J.p) composerObject;
                int invalidationMask = J.d_2.R(this.changed | 1);
                DbUtil.TextRow((String) this.arg1, this.flag, (V.q_2) this.arg2, this.context, composer, invalidationMask);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
