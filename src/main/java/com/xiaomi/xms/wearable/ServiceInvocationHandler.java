package com.xiaomi.xms.wearable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards calls to the bound service; while the service is still binding, calls are queued.
 */
public final class ServiceInvocationHandler implements InvocationHandler {
    public final WearableClient client;

    public ServiceInvocationHandler(WearableClient client) {
        this.client = client;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // Starts a connection when the client is neither bound nor binding.
        if (this.client.service == null && !this.client.binding) {
            this.client.connect();
        }
        // While binding, the call is queued under the queue's lock and the caller gets null, not
        // the method's return value.
        if (this.client.service == null && this.client.binding) {
            synchronized (this.client.pendingCalls) {
                this.client.pendingCalls.addLast(new PendingCall(method, args));
                return null;
            }
        } else if (this.client.service != null) {
            return method.invoke(this.client.service, args);
        } else {
            // Neither bound nor binding after connect(): the call is dropped.
            return null;
        }
    }
}
