/*
 * Resumption state for the factory's resolve function: it stores the resumed result, marks the
 * label and calls resolve again with this continuation. A JSONException thrown by resolve passes
 * straight out of invokeSuspend.
 */
package app.ui;

import controls.ControlCapabilities;
import org.json.JSONException;
import suspension.ContinuationImpl;
import selriRen.TagEntity;

public final class RetryContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public TagEntity L$3;
    public ControlCapabilities L$4;
    public int I$0;
    public Object result;
    public int label;
    public final TagRepositoryAdapterFactory this$0;

    public RetryContinuation(TagRepositoryAdapterFactory owner, ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) throws JSONException {
        this.result = result;
        // marks this call as a resumption of the suspended function
        this.label |= 0x80000000;
        return this.this$0.resolve(null, null, null, this);
    }
}
