/*
 * Plain holder for a named request: a name, a label, a one-argument callback and a suspend block.
 */
package app.ui;

import functions.ComposeLambda1;
import functions.Function3;
import suspension.SuspendLambda;

public final class ServiceRequest {
    public final String name;
    public final String label;
    public final ComposeLambda1 callback;
    public final SuspendLambda continuation;

    public ServiceRequest(String arg1, String arg2, ComposeLambda1 arg3, Function3 arg4) {
        super();
        this.name = arg1;
        this.label = arg2;
        this.callback = arg3;
        // The cast requires the fourth argument to be a SuspendLambda; any other Function3 fails
        // here with a ClassCastException.
        this.continuation = (SuspendLambda)arg4;
    }
}
