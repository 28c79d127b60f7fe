// Stand-in for Google Play services' StreetViewPanoramaLocation (see the class comment).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' StreetViewPanoramaLocation: where a street view panorama
 * stands.
 */
public class StreetViewPanoramaLocation {

  public final LatLng position;

  public StreetViewPanoramaLocation(LatLng position) {
    this.position = position;
  }
}
