/*
 * Suspension state for BandRelay.fetchTiles. On resume it saves the value in result, sets the
 * highest bit of label, and calls fetchTiles again with null and itself.
 */
package app.ui;

import java.util.List;

public final class TileListContinuation extends j3.c_2 {
    public final BandRelay owner;
    public Object result;
    public int label;

    public List tiles;

    public TileListContinuation(BandRelay band, j3.c_2 state) {
        super(state);
        this.owner = band;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchTiles(null, this);
    }
}
