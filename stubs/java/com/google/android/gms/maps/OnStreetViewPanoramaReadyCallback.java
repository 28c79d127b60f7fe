// Stand-in for Google Play services' OnStreetViewPanoramaReadyCallback (see the class comment).
package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' OnStreetViewPanoramaReadyCallback: told when a street view
 * fragment's panorama is ready.
 */
public interface OnStreetViewPanoramaReadyCallback {

  void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
