package com.xiaomi.xms.wearable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.mc.xiaomi1.BandHost;
import com.mc.xiaomi1.XmsWearableService;
import com.xiaomi.xms.wearable.node.Node;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(AndroidJUnit4.class)
public class WearableClientTest {
  @Test
  public void nodeQueryMadeWhileBindingIsAnsweredByTheHost() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    // The client lives in a static field shared across the process, so it is cleared before this
    // test's host is installed.
    WearableClient.instance = null;
    XmsWearableService host = BandHost.install(app);
    host.pairNode("band-1");
    host.pairNode("band-2");
    host.setConnected("band-2", false);

    List<String> ids = new ArrayList<>();
    Wearable.getNodeApi(app).getConnectedNodes().addOnSuccessListener(nodes -> {
      for (Node node : nodes) {
        ids.add(node.id);
      }
    });
    // The call was queued while binding; the connection replays it through the binder proxy.
    assertEquals(List.of(), ids);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of("band-1"), ids);
    assertEquals(WearableServiceProxy.class, WearableClient.instance.service.getClass());
  }
}
