// Stand-in for Google Play services' LocationSettingsStates (see the class comment).
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Stand-in for Google Play services' LocationSettingsStates: which location providers the device
 * has on, read from its LocationManager.
 */
public final class LocationSettingsStates {

  /** The application context of the last settings check, the device to read states from. */
  static Context context;

  private final boolean gpsUsable;
  private final boolean networkLocationUsable;

  LocationSettingsStates(Context context) {
    LocationManager locationManager =
        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    this.gpsUsable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    this.networkLocationUsable =
        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  public boolean isLocationUsable() {
    return gpsUsable || networkLocationUsable;
  }

  /**
   * Null for a null intent (or before any settings check); otherwise the device's states now.
   */
  public static LocationSettingsStates fromIntent(Intent intent) {
    if (intent == null || context == null) {
      return null;
    }
    return new LocationSettingsStates(context);
  }
}
