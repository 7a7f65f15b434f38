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
        // While binding, the call is queued under the queue's lock and the caller gets null (or the
        // primitive default), not the method's return value.
        if (this.client.service == null && this.client.binding) {
            synchronized (this.client.pendingCalls) {
                this.client.pendingCalls.addLast(new PendingCall(method, args));
                return defaultValue(method.getReturnType());
            }
        } else if (this.client.service != null) {
            return method.invoke(this.client.service, args);
        } else {
            // Neither bound nor binding after connect(): the call is dropped.
            return defaultValue(method.getReturnType());
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return 0d;
    }
}
