/*
 * Abstract Binder base for WearableInterface; DEFAULT_CODE is the zero constant that other classes
 * read.
 */
package com.xiaomi.xms.wearable;

import android.os.Binder;

public abstract class WearableBinderBase extends Binder implements WearableInterface {
  public static final int DEFAULT_CODE = 0;
}
