/*
 * Wraps a one-argument callback and its tag so they can run later as a no-argument action; invoke
 * hands the stored tag to the callback.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import selriRen.TagEntity;

// Calls the callback with the bound tag; every variant does the same.
public final class BoundActionCallback implements Function0 {
    public final int variant;
    public final Function1 block;
    public final TagEntity argument;

    public BoundActionCallback(Function1 block, TagEntity argument, int variant) {
        this.variant = variant;
        this.block = block;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The callback's own return value is dropped and Unit is returned in its place, so callers
        // see Unit whatever the callback gives back.
        switch (this.variant) {
            case 0:
                this.block.invoke(this.argument);
                return Unit.INSTANCE;
            case 1:
                this.block.invoke(this.argument);
                return Unit.INSTANCE;
            default:
                this.block.invoke(this.argument);
                return Unit.INSTANCE;
        }
    }
}
