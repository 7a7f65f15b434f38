/*
 * Resumes TagEditorViewModel.checkTagExists. invokeSuspend stores the resumed result and marks
 * label, then calls checkTagExists again with a null first argument and this continuation, so the
 * method picks up from its saved state.
 */
package app.devices.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateSuspendContinuation extends ContinuationImpl {

    public final TagEditorViewModel owner;
    public Object result;
    public int label;

    public StateSuspendContinuation(TagEditorViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption
        int updatedLabel = this.label | Integer.MIN_VALUE;
        this.label = updatedLabel;
        return this.owner.checkTagExists(null, this);
    }
}
