// Stand-in for Google Play services' OnMapReadyCallback (see the class comment).
package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' OnMapReadyCallback: told when a MapView's map is ready.
 */
public interface OnMapReadyCallback {

  void onMapReady(GoogleMap googleMap);
}
