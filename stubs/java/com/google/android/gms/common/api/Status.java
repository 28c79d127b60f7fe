// Stand-in for Google Play services' Status (see the class comment).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' Status: a status code (see LocationSettingsStatusCodes) and,
 * when the user can fix it, the activity intent that does so.
 */
public final class Status {

  private final int statusCode;
  private final Intent resolution;

  public Status(int statusCode, Intent resolution) {
    this.statusCode = statusCode;
    this.resolution = resolution;
  }

  public int getStatusCode() {
    return statusCode;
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
