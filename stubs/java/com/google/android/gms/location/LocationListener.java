// Stand-in for Google Play services' LocationListener (see the class comment).
package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' LocationListener: receives the fused location updates.
 */
public interface LocationListener {

  void onLocationChanged(Location location);
}
