/*
 * Pairs a reflected method with its argument array; ServiceInvocationHandler queues one of these
 * for each call made while the client is still binding.
 */
package com.xiaomi.xms.wearable;

import java.lang.reflect.Method;

public final class PendingCall {
    public final Method method;
    public final Object[] args;

    public PendingCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }
}
