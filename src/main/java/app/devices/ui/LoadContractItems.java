/*
 * Loads whether a contract is present together with its item list, and returns both as a Pair.
 * invokeSuspend first asks the owner's contractSource for the contract bundle. Only when that
 * bundle reports a positive version does it ask for the items bundle and hand it to parse. A
 * missing bundle, a missing list or a non-positive version leaves the empty list in place, so the
 * returned list is never null.
 */
package app.devices.ui;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import app.compat.Bundles;
import app.contract.ContractItem;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadContractItems extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AodViewModel owner;

    public LoadContractItems(AodViewModel owner, Continuation completion) {
        super(2, completion);

        this.owner = owner;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new LoadContractItems(owner, completion);
    }

    @Override
    public final Object invoke(Object o, Object continuation) {
        return ((LoadContractItems) create((CoroutineScope) o, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(result);

        final AodViewModel owner = this.owner;
        final BaseBundle contract = owner.container.contractSource.call("contract", null);

        boolean hasContract = false;
        int version;
        Integer contractVersion;
        // A missing bundle, a missing key (read as 0) and a zero or negative version all count as
        // no contract; for example, version 3 yields true and version 0 yields false.
        if (contract != null && (version = contract.getInt("contractVersion", 0)) > 0) {
            contractVersion = version;
        } else {
            contractVersion = null;
        }
        if (contractVersion != null) {
            hasContract = true;
        }

        // Empty default, returned whenever items are not loaded or parse finds no list.
        Object requestItems = kotlin.collections.CollectionsKt.emptyList();

        if (hasContract) {
            final Bundle requestBundle = owner.container.contractSource.call("items", null);
            if (requestBundle != null) {
                final ArrayList parsed = parse(requestBundle);
                if (parsed != null) {
                    requestItems = parsed;
                }
            }
        }

        return new Pair(hasContract, requestItems);
    }

    // Returns the items with a positive id, or null when the bundle has no item list
    private final ArrayList parse(Bundle bundle) {
        Iterable iterable;
        ArrayList parsed;

        // From API 33 the list is read through Bundles.itemList; older releases read the "items"
        // key directly.
        if (Build.VERSION.SDK_INT >= 33) {
            iterable = Bundles.itemList(bundle);
        } else {
            iterable = bundle.getParcelableArrayList("items");
        }
        if (iterable == null) {
            return null;
        }

        // Presized to the source size when the source is a collection, and to 10 otherwise.
        parsed = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        final Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            final Bundle item = (Bundle) iterator.next();
            // A missing id reads as 0, and missing text fields become empty strings, so
            // ContractItem never receives null text.
            long id = item.getLong("itemId");
            String name = item.getString("name");
            if (name == null) {
                name = "";
            }
            String unit = item.getString("unit");
            if (unit == null) {
                unit = "";
            }
            String amount = item.getString("defaultAmount");
            if (amount == null) {
                amount = "";
            }
            parsed.add(new ContractItem(name, id, unit, amount));
        }

        // Keeps only ids above zero, so entries without an id are dropped; ids 5, 0 and -2 leave
        // only 5.
        final ArrayList withIds = new ArrayList();
        for (Object next : parsed) {
            if (((ContractItem) next).itemId > 0L) {
                withIds.add(next);
            }
        }
        return withIds;
    }
}
