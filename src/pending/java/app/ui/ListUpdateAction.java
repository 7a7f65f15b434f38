/*
 * Edits list or selection state for one control item when invoked. Some branches rewrite the
 * stored list with or without the item's id and persist it through saveOrder; the others store the
 * item itself as the state value.
 */
package app.ui;

import c3.Unit;
import collections.ListUtils;
import functions.Function0Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import runtime.MutableState;

public final class ListUpdateAction implements Function0Type {
    public final int branch;
    public final ControlItem item;
    public final MutableState state;

    public ListUpdateAction(ControlItem arg1, MutableState arg2, int arg3) {
        this.branch = arg3;
        this.item = arg1;
        this.state = arg2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch(this.branch) {
            case 0: {
                ConcurrentHashMap iconCache = BandCardsKt.iconCache;
                // Branch 0 and any value above 3 remove the item's id; the state must hold a List
                // here, or the cast fails.
                BandCardsKt.saveOrder(this.state, ListUtils.withoutId(((List)this.state.getValue()), this.item.id));
                return unit;
            }
            case 1: {
                ConcurrentHashMap iconCache = BandCardsKt.iconCache;
                // Branches 1 and 2 are identical and replace the state's value with the item, so
                // here the state holds an item rather than a list.
                this.state.setValue(this.item);
                return unit;
            }
            case 2: {
                ConcurrentHashMap iconCache = BandCardsKt.iconCache;
                this.state.setValue(this.item);
                return unit;
            }
            case 3: {
                ConcurrentHashMap iconCache = BandCardsKt.iconCache;
                // Branch 3 adds the item's id instead of removing it.
                BandCardsKt.saveOrder(this.state, ListUtils.withId(((List)this.state.getValue()), this.item.id));
                return unit;
            }
            default: {
                ConcurrentHashMap iconCache = BandCardsKt.iconCache;
                BandCardsKt.saveOrder(this.state, ListUtils.withoutId(((List)this.state.getValue()), this.item.id));
                return unit;
            }
        }
    }
}
