// Stand-in for Google Play services' FusedLocationProviderApi (see the class comment).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' FusedLocationProviderApi: the device's GPS provider, through
 * the LocationManager of the client's application context. Updates arrive on the main thread.
 */
public final class FusedLocationProviderApi {

  /** Each app listener's forwarder registered with the LocationManager. */
  private final Map<LocationListener, android.location.LocationListener> forwarders =
      new HashMap<>();

  FusedLocationProviderApi() {
  }

  public Location getLastLocation(GoogleApiClient client) {
    return locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
  }

  /**
   * Replaces any earlier request of the same listener. Every fix is forwarded: the request's
   * intervals are not applied.
   */
  public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
      final LocationListener listener) {
    removeLocationUpdates(client, listener);
    android.location.LocationListener forwarder = new android.location.LocationListener() {
      @Override public void onLocationChanged(Location location) {
        listener.onLocationChanged(location);
      }
    };
    forwarders.put(listener, forwarder);
    locationManager(client).requestLocationUpdates(
        LocationManager.GPS_PROVIDER, 0, 0, forwarder, Looper.getMainLooper());
  }

  public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
    android.location.LocationListener forwarder = forwarders.remove(listener);
    if (forwarder != null) {
      locationManager(client).removeUpdates(forwarder);
    }
  }

  private static LocationManager locationManager(GoogleApiClient client) {
    return (LocationManager) client.getContext().getApplicationContext()
        .getSystemService(Context.LOCATION_SERVICE);
  }
}
