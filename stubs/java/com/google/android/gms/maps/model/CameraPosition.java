// Stand-in for Google Play services' CameraPosition (see the class comment).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' CameraPosition: where the map's camera points (target) and
 * how close it is (zoom, a Web-Mercator zoom level).
 */
public final class CameraPosition {

  public final LatLng target;
  public final float zoom;

  private CameraPosition(LatLng target, float zoom) {
    this.target = target;
    this.zoom = zoom;
  }

  public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
    return new CameraPosition(target, zoom);
  }

  @Override public String toString() {
    return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
  }
}
