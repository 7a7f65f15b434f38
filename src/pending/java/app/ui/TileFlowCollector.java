/*
 * Collects f2.w_2 events without reading their content. Each emission calls BandRelay.refresh()
 * and returns the unit value at once.
 */
package app.ui;

import kotlinx.coroutines.flow.FlowCollector;

public final class TileFlowCollector implements FlowCollector {
    public static final TileFlowCollector INSTANCE = new TileFlowCollector();

    @Override
    public final Object emit(Object obj, h3.e_2 continuation) {
        f2.w_2 event = (f2.w_2) obj;
        BandRelay relay = BandRelay.INSTANCE;
        BandRelay.refresh();
        return c3.y_2.a;
    }
}
