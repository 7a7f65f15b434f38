/*
 * Suspension state for BandRelay.loadLook. On resume it saves the value in result, sets the
 * highest bit of label, and calls loadLook again with null, false and itself.
 */
package app.ui;

public final class LoadContinuation2 extends j3.c_2 {
    public final BandRelay repository;
    public BandRelay owner;
    public String key;
    public boolean flag;
    public Object result;
    public int label;

    public LoadContinuation2(BandRelay repository2, j3.c_2 state) {
        super(state);
        this.repository = repository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadLook(null, false, this);
    }
}
