/*
 * Composable content with two modes, chosen by mode. Mode 0 lists the tiles in target and shows a
 * hint when the list is empty. It builds one row per tile from helper content objects, then offers
 * each item in source whose id is not yet in orderState under an "Add to band" heading. Any other
 * mode treats target as a ControlItem and source as a CoroutineScope. It shows one button whose
 * action, a TileUpdateAction, the composer caches and rebuilds only when the tile or scope check
 * reports a change.
 */
package app.ui;

import G.H1_2;
import G.k4;
import G.t4;
import G.u4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.CoroutineScope;

public final class TileListContent implements q3.e_2 {
    public final int mode;
    /**
     * The type depends on mode: an ArrayList of ControlItem in mode 0, a ControlItem otherwise. A
     * wrong type fails with ClassCastException on the first draw.
     */
    public final Object target;
    /**
     * A List of ControlItem in mode 0, a CoroutineScope otherwise.
     */
    public final Object source;
    public final J.d0_2 firstState;
    public final J.d0_2 secondState;
    public final J.d0_2 thirdState;
    /**
     * Holds a list of ids already placed. Mode 0 uses it to drop items from the add list, and also
     * hands it to each row's actions and add handlers.
     */
    public final J.d0_2 orderState;

    public TileListContent(Object target, Object source, J.d0_2 firstState, J.d0_2 secondState, J.d0_2 thirdState, J.d0_2 orderState, int mode) {
        this.mode = mode;
        this.target = target;
        this.source = source;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.orderState = orderState;
    }

    @Override
    public final Object invoke(Object obj, Object i) {
        c3.y_2 unit = c3.y_2.a;
        // Compared with composer.M() to detect a slot that has no cached action yet.
        J.X_2 emptyMarker = J.l_2.a;
        Object target = this.target;
        Object source = this.source;
        switch (this.mode) {
            case 0: {
                J.p composer = (J.p) obj;
                if ((((Number) i).intValue() & 3) != 2 || !composer.D()) {
                    // Each composer.W call with a fixed key is matched by a composer.q(false)
                    // before the next W call. One pair surrounds the empty hint and one surrounds
                    // the row loop, so keep them paired when adding steps.
                    composer.W(-777360488);
                    ArrayList now = (ArrayList) target;
                    boolean empty = now.isEmpty();
                    V.n_2 modifier = V.n_2.a;
                    // The hint depends only on the tile list. The add section below still runs, so
                    // an empty list with free items shows both the hint and "Add to band".
                    if (empty) {
                        C0.K_2 style = ((t4) composer.k(u4.a)).k;
                        long color = ((G.u0_2) composer.k(G.w0_2.a)).s;
                        k4.b(
                                "No tiles yet - add some below.",
                                androidx.compose.foundation.layout.b_2.k(
                                        modifier, 0.0f, 8, 1),
                                color,
                                0L,
                                null,
                                null,
                                null,
                                0L,
                                null,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                null,
                                style,
                                composer,
                                54,
                                0,
                                65528);
                    }
                    composer.q(false);
                    composer.W(-777349567);
                    Iterator iterator = now.iterator();
                    int index = 0;
                    J.d0_2 order;
                    while (true) {
                        boolean hasNext = iterator.hasNext();
                        // Assigned before the break so that order holds orderState even when the
                        // list is empty, because the add-list filter after the loop reads it.
                        order = this.orderState;
                        if (!hasNext) {
                            break;
                        }
                        Object next = iterator.next();
                        // nextIndex is computed first so that index stays this row's position
                        // while the row is built, and it is passed to TileActionsContent.
                        int nextIndex = index + 1;
                        // Index overflow check of an indexed loop
                        if (index < 0) {
                            d3.o_2.h0();
                            throw null;
                        }
                        ControlItem control = (ControlItem) next;
                        float elevation = G.k1_2.a;
                        G.j1_2 iconColors = G.k1_2.a(c0.s_2.f, composer, 510);
                        J.d0_2 firstState = this.firstState;
                        // Each row gets fresh content objects from R.f_2.b with fixed keys.
                        // headlineContent pairs the tile with firstState, and supportingContent
                        // takes the tile alone. The next slot gets the tile with secondState and
                        // thirdState. The last gets the row index, the whole list and order.
                        R.a_2 headlineContent = R.f_2.b(502034001, new RenameIconContent(control, firstState, 0), composer);
                        R.a_2 supportingContent = R.f_2.b(1096964270, new ComposeUiCallback(control, 1), composer);
                        J.d0_2 thirdState = this.thirdState;
                        J.d0_2 secondState = this.secondState;
                        G.r1_2.a(headlineContent,
                                null,
                                null,
                                supportingContent,
                                R.f_2.b(-1568037171, new TileLeadingContent(control, secondState, thirdState, 0), composer),
                                R.f_2.b(61928684, new TileActionsContent(index, now, control, order), composer),
                                iconColors,
                                0.0f,
                                0.0f,
                                composer, 224262, 390);

                        index = nextIndex;
                    }

                    composer.q(false);

                    // Keeps the source items whose id is not in the order list, in source order.
                    // For example, with order ["a", "c"] and source ids a, b, c, only b is kept.
                    // An item listed twice in source is kept twice.
                    ArrayList available = new ArrayList();
                    Iterator tiles2 = ((List) source).iterator();
                    while (tiles2.hasNext()) {
                        Object obj5 = tiles2.next();
                        ControlItem band4 = (ControlItem) obj5;
                        ConcurrentHashMap cache = TileCache.entries;
                        if (!((List) order.getValue()).contains(band4.id)) {
                            available.add(obj5);
                        }
                    }
                    // The H1_2.h call, the heading and the add rows are all skipped when every
                    // source item is already in the order list.
                    if (!available.isEmpty()) {
                        H1_2.h(androidx.compose.foundation.layout.b_2.k(
                                modifier,
                                0.0f,
                                8,
                                1), 0.0f, 0L, composer, 6, 6);
                        C0.K_2 style3 = ((t4) composer.k(u4.a)).m;
                        long color4 = ((G.u0_2) composer.k(G.w0_2.a)).s;
                        k4.b("Add to band",
                                null,
                                color4,
                                0L,
                                null,
                                null,
                                null,
                                0L,
                                null,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                null,
                                style3,
                                composer,
                                6,
                                0,
                                65530);
                        for (ControlItem band2 : (ArrayList<ControlItem>) available) {
                            float elevation = G.k1_2.a;
                            G.j1_2 itemColors = G.k1_2.a(c0.s_2.f, composer, 510);
                            composer.W(-1287522217);
                            // Each item's ListUpdateAction is cached and rebuilt only when
                            // composer.f(band2) reports a change or the slot is empty, so an item
                            // keeps one action across draws.
                            boolean changed = composer.f(band2);
                            Object value = composer.M();
                            if (changed || value == emptyMarker) {
                                value = new ListUpdateAction(band2, order, 0);
                                composer.g0(value);
                            }
                            q3.a_2 onClick = (q3.a_2) value;
                            composer.q(false);

                            // The cached action goes into this modifier, which becomes the row's
                            // second argument. The other rows, built in the loop above, get null
                            // there instead.
                            V.q_2 clickable = androidx.compose.foundation.a_2.f(7, modifier, null, onClick, false);

                            G.r1_2.a(R.f_2.b(-251482341, new ComposeUiCallback(band2, 2), composer),
                                    clickable,
                                    null,
                                    null,
                                    R.f_2.b(820767, new ComposeUiCallback(band2, 3), composer),
                                    R.f_2.b(-1009845280, new RenameIconContent(band2, order, 1), composer),
                                    itemColors,
                                    0.0f,
                                    0.0f,
                                    composer,
                                    221190,
                                    396);
                        }
                    }
                } else {
                    composer.R();
                }
                break;
            }
            default: {
                J.p composer2 = (J.p) obj;
                if ((((Number) i).intValue() & 3) != 2 || !composer2.D()) {
                    composer2.W(-910049035);
                    ControlItem tile = (ControlItem) target;
                    // As in TileEditorContent, | keeps both checks running. A change to
                    // firstState, secondState, thirdState or orderState alone does not rebuild the
                    // TileUpdateAction.
                    boolean createNew = composer2.f(tile) | composer2.h((CoroutineScope) source);
                    Object value3 = composer2.M();
                    if (createNew || value3 == emptyMarker) {
                        J.d0_2 thirdState = this.thirdState;
                        J.d0_2 firstState = this.firstState;
                        J.d0_2 secondState = this.secondState;
                        CoroutineScope scope = (CoroutineScope) source;
                        J.d0_2 orderState = this.orderState;
                        value3 = new TileUpdateAction(tile, scope, firstState, secondState, thirdState, orderState);
                        composer2.g0(value3);
                    }
                    q3.a_2 valueProvider = (q3.a_2) value3;
                    composer2.q(false);
                    // The button's content is ComposableSingletons.moveUpLambda, which wraps
                    // ActionButtonLambda.USE_ITEM_NAME_BUTTON despite its name.
                    H1_2.l(valueProvider, null, false, null, null, null, null, null, null, ComposableSingletons.moveUpLambda, composer2, 805306368, 510);
                } else {
                    composer2.R();
                }
                break;
            }
        }
        return unit;
    }
}
