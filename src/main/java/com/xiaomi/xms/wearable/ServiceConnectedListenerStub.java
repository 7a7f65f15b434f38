/*
 * Local Binder that the client hands to the wearable service as its connected listener; an
 * incoming transaction with code 1 only logs that registration succeeded.
 */
package com.xiaomi.xms.wearable;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public final class ServiceConnectedListenerStub extends Binder implements ServiceConnectedListener {
  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    // Code 1 checks the interface token, and enforceInterface throws on a mismatch; it writes no
    // reply; code 1598968902 answers with the descriptor string, and any other code goes to
    // Binder.
    if (i != 1) {
      if (i != 1598968902) {
        return super.onTransact(i, parcel, parcel2, i2);
      }
      parcel2.writeString("com.xiaomi.xms.wearable.IServiceConnectedListener");
      return true;
    }
    parcel.enforceInterface("com.xiaomi.xms.wearable.IServiceConnectedListener");
    Log.d(WearableClient.TAG, "registerConnectedListener success");
    return true;
  }
}
