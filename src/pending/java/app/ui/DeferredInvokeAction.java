/*
 * Passes the stored string to the stored one-argument callback when invoked and returns Unit, so
 * the call waits until the holder of this action invokes it. Both branch values do exactly the
 * same thing.
 */
package app.ui;

import c3.Unit;
import functions.ComposeLambda1;
import functions.Function0Type;

public final class DeferredInvokeAction implements Function0Type {
    public final int branch;
    public final ComposeLambda1 callback;
    public final String value;

    public DeferredInvokeAction(int arg1, String arg2, ComposeLambda1 arg3) {
        this.branch = arg1;
        this.callback = arg3;
        this.value = arg2;
    }

    @Override
    public final Object invoke() {
        switch(this.branch) {
            case 0: {
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            }
            default: {
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            }
        }
    }
}
