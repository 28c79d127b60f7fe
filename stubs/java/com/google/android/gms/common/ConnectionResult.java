// Stand-in for Google Play services' ConnectionResult (see the class comment).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient could not connect
 * and, when the user can fix it, the activity intent that does so.
 */
public final class ConnectionResult {

  public static final int SUCCESS = 0;
  public static final int SERVICE_MISSING = 1;
  public static final int SERVICE_DISABLED = 3;

  private final Intent resolution;

  public ConnectionResult(int errorCode, Intent resolution) {
    this.resolution = resolution;
  }

  public boolean hasResolution() {
    return resolution != null;
  }

  /**
   * Starts the resolution for a result with the given request code; does nothing without one.
   */
  public void startResolutionForResult(Activity activity, int requestCode)
      throws IntentSender.SendIntentException {
    if (resolution != null) {
      activity.startActivityForResult(resolution, requestCode);
    }
  }
}
