/*
 * Single Tink callback class whose int field chooses its behaviour. As a
 * PrimitiveConstructionFunction it turns a key into a primitive, and as a ThrowingSupplier it
 * returns a value, each by delegating to a fixed static method.
 */
package com.google.crypto.tink.mac;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.LegacyProtoKey;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.TinkBugException;
import com.google.crypto.tink.mac.internal.LegacyFullMac;

import java.security.GeneralSecurityException;

public final class c_2 implements PrimitiveConstructor.PrimitiveConstructionFunction, TinkBugException.ThrowingSupplier {
  public final int e;

  public c_2(int kind) {
    this.e = kind;
  }

  @Override
  public Object constructPrimitive(Key key)
      throws GeneralSecurityException {
    // Kinds 0 and 1 go to MacConfigurationV0 and kinds 2 and 3 to AesCmacKeyManager with an
    // AesCmacKey. Any other kind, for example 4, casts the key to LegacyProtoKey for
    // LegacyFullMac.create, so a key of another type throws ClassCastException.
    switch (this.e) {
      case 0:
        return MacConfigurationV0.b((AesCmacKey) key);
      case 1:
        return MacConfigurationV0.a((AesCmacKey) key);
      case 2:
        return AesCmacKeyManager.c((AesCmacKey) key);
      case 3:
        return AesCmacKeyManager.a((AesCmacKey) key);
      default:
        return LegacyFullMac.create((LegacyProtoKey) key);
    }
  }

  @Override
  public Object get()
      throws GeneralSecurityException {
    // Kind 10 has no case here, so it falls to PredefinedMacParameters.a(), as do 0 to 3 and any
    // other unlisted kind.
    switch (this.e) {
      case 4:
        return AesCmacKeyManager.d();
      case 5:
        return AesCmacKeyManager.b();
      case 6:
        return HmacKeyManager.b();
      case 7:
        return HmacKeyManager.a();
      case 8:
        return HmacKeyManager.c();
      case 9:
        return HmacKeyManager.d();
      case 11:
        return PredefinedMacParameters.c();
      case 12:
        return PredefinedMacParameters.d();
      case 13:
        return PredefinedMacParameters.b();
      case 14:
        return PredefinedMacParameters.e();
      default:
        return PredefinedMacParameters.a();
    }
  }

}
