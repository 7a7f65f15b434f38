package com.xiaomi.xms.wearable;

import android.os.IInterface;

/**
 * Stand-in for the Xiaomi wearable SDK's IServiceConnectedListener interface (the SDK can't be
 * had); ServiceConnectedListenerStub in the copy is its binder.
 */
public interface ServiceConnectedListener extends IInterface {
}
