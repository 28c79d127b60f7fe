// Stand-in for Google Play services' LocationSource (see the class comment).
package com.google.android.gms.maps;

import android.location.Location;

/**
 * Stand-in for Google Play services' LocationSource: gives the map's my-location layer its
 * locations. The map activates it with a listener and deactivates it when replaced.
 */
public interface LocationSource {

  void activate(OnLocationChangedListener listener);

  void deactivate();

  interface OnLocationChangedListener {

    void onLocationChanged(Location location);
  }
}
