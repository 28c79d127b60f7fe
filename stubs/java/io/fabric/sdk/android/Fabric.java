// Stand-in for Fabric (see the class comment).
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric: setting up its kits only logs their names; nothing is sent anywhere.
 */
public final class Fabric {

  private Fabric() {
  }

  public static void with(Context context, Kit... kits) {
    for (Kit kit : kits) {
      Log.d("Fabric", "Initializing " + kit.getClass().getName());
    }
  }
}
