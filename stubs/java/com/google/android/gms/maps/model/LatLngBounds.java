// Stand-in for Google Play services' LatLngBounds (see the class comment).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' LatLngBounds: a latitude/longitude rectangle, which may cross
 * the 180th meridian (then southwest.longitude > northeast.longitude).
 */
public final class LatLngBounds {

  public final LatLng southwest;
  public final LatLng northeast;

  public LatLngBounds(LatLng southwest, LatLng northeast) {
    if (northeast.latitude < southwest.latitude) {
      throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
          + southwest.latitude + " > " + northeast.latitude + ")");
    }
    this.southwest = southwest;
    this.northeast = northeast;
  }

  /**
   * The middle latitude and the middle of the longitude span, going east from the west edge.
   */
  public LatLng getCenter() {
    double latitude = (southwest.latitude + northeast.latitude) / 2;
    double west = southwest.longitude;
    double east = northeast.longitude;
    if (east < west) {
      east += 360.0;
    }
    return new LatLng(latitude, (west + east) / 2);
  }

  /**
   * Grows a rectangle to take in each included point; a longitude outside it extends the nearer
   * side, so the span stays as small as possible.
   */
  public static final class Builder {
    private double south = Double.POSITIVE_INFINITY;
    private double north = Double.NEGATIVE_INFINITY;
    private double west = Double.NaN;
    private double east = Double.NaN;

    public Builder include(LatLng point) {
      south = Math.min(south, point.latitude);
      north = Math.max(north, point.latitude);
      double longitude = point.longitude;
      if (Double.isNaN(west)) {
        west = longitude;
        east = longitude;
      } else if (!containsLongitude(longitude)) {
        if (degreesEast(longitude, west) < degreesEast(east, longitude)) {
          west = longitude;
        } else {
          east = longitude;
        }
      }
      return this;
    }

    /**
     * Throws IllegalStateException when no point was included.
     */
    public LatLngBounds build() {
      if (Double.isNaN(west)) {
        throw new IllegalStateException("no included points");
      }
      return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    private boolean containsLongitude(double longitude) {
      if (west <= east) {
        return west <= longitude && longitude <= east;
      }
      return west <= longitude || longitude <= east;
    }

    /**
     * How far east "to" lies from "from", in [0, 360).
     */
    private static double degreesEast(double from, double to) {
      return ((to - from) % 360.0 + 360.0) % 360.0;
    }
  }
}
