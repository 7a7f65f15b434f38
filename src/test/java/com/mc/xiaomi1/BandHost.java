package com.mc.xiaomi1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;

/**
 * Puts the band host stand-in (XmsWearableService) where the SDK copy binds under Robolectric: the
 * package manager resolves the host's action in package com.mc.xiaomi1 to it, and a bindService to
 * that intent is answered with its binder.
 */
public final class BandHost {
  private BandHost() {
  }

  public static XmsWearableService install(Application app) {
    ComponentName host = new ComponentName("com.mc.xiaomi1", XmsWearableService.class.getName());
    Intent intent = new Intent(XmsWearableService.ACTION).setPackage(host.getPackageName());
    shadowOf(app.getPackageManager()).addServiceIfNotPresent(host);
    shadowOf(app.getPackageManager()).addIntentFilterForService(host, new IntentFilter(XmsWearableService.ACTION));
    XmsWearableService service = Robolectric.setupService(XmsWearableService.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, host, service.onBind(intent));
    return service;
  }
}
