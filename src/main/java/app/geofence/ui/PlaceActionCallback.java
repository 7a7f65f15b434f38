/*
 * Adapts a one-argument callback into a no-argument action by passing the captured TagEntity to it
 * each time it is invoked. All three kind branches make the same call, so kind does not change the
 * result.
 */
package app.geofence.ui;

import selriRen.TagEntity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlaceActionCallback implements Function0 {
    public final int kind;
    /**
     * Whatever this callback returns is discarded, and invoke always returns Unit.
     */
    public final Function1 callback;
    public final TagEntity target;

    public PlaceActionCallback(Function1 callback, TagEntity target, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.target);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.target);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.target);
                return Unit.INSTANCE;
        }
    }
}
