// Stand-in for Google Play services' StreetViewPanorama (see the class comment).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * Stand-in for Google Play services' StreetViewPanorama: the panorama of one
 * SupportStreetViewPanoramaFragment, which keeps the position it is set to.
 */
public class StreetViewPanorama {

  private StreetViewPanoramaLocation location;

  StreetViewPanorama() {
  }

  public void setPosition(LatLng position) {
    location = position != null ? new StreetViewPanoramaLocation(position) : null;
  }

  /**
   * Null until a position is set.
   */
  public StreetViewPanoramaLocation getLocation() {
    return location;
  }
}
