// Stand-in for Google Play services' CameraUpdateFactory (see the class comment).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' CameraUpdateFactory: makes the camera moves the app asks
 * for.
 */
public final class CameraUpdateFactory {

  private CameraUpdateFactory() {
  }

  public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
    return new CameraUpdate(latLng, zoom);
  }

  /**
   * Fits the bounds in a width x height pixel view, leaving padding pixels on each side.
   */
  public static CameraUpdate newLatLngBounds(
      LatLngBounds bounds, int width, int height, int padding) {
    return new CameraUpdate(bounds, width, height, padding);
  }
}
