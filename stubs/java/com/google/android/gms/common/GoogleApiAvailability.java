// Stand-in for Google Play services' GoogleApiAvailability (see the class comment).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for Google Play services' GoogleApiAvailability: reads from the device's package
 * manager whether the Google Play services app is installed and enabled.
 */
public class GoogleApiAvailability {

  /** The Google Play services app's package. */
  public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

  private static final GoogleApiAvailability instance = new GoogleApiAvailability();

  private GoogleApiAvailability() {
  }

  public static GoogleApiAvailability getInstance() {
    return instance;
  }

  /**
   * SERVICE_MISSING when the package is not installed, SERVICE_DISABLED when it is disabled, else
   * SUCCESS.
   */
  public int isGooglePlayServicesAvailable(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(
          GOOGLE_PLAY_SERVICES_PACKAGE, PackageManager.MATCH_DISABLED_COMPONENTS);
      return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
    } catch (PackageManager.NameNotFoundException e) {
      return ConnectionResult.SERVICE_MISSING;
    }
  }

  /**
   * Null for SUCCESS; otherwise a plain dialog telling what is wrong, with an OK button.
   */
  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
    String message;
    switch (errorCode) {
      case ConnectionResult.SUCCESS:
        return null;
      case ConnectionResult.SERVICE_MISSING:
        message = "Google Play services is missing on this device.";
        break;
      case ConnectionResult.SERVICE_DISABLED:
        message = "Google Play services is disabled on this device.";
        break;
      default:
        message = "Google Play services is unavailable (error " + errorCode + ").";
        break;
    }
    return new AlertDialog.Builder(activity)
        .setTitle("Google Play services")
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
