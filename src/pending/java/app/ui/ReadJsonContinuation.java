/*
 * Suspension state for BandRelay.readJson. On resume it saves the value in result, sets the
 * highest bit of label, and calls readJson again with itself, letting a JSONException from it pass
 * out of invokeSuspend.
 */
package app.ui;

import java.util.List;

import org.json.JSONException;

public final class ReadJsonContinuation extends j3.c_2 {
    public final BandRelay repository;
    public Object result;
    public int label;
    public List items;
    public BandRelay owner;

    public ReadJsonContinuation(BandRelay band, j3.c_2 state) {
        super(state);
        this.repository = band;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.readJson(this);
    }
}
