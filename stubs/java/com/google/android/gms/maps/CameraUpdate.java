// Stand-in for Google Play services' CameraUpdate (see the class comment).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' CameraUpdate: a camera move made by CameraUpdateFactory,
 * resolved into a CameraPosition when GoogleMap.moveCamera applies it. Zoom levels are kept
 * within the map's range, 2 to 21.
 */
public final class CameraUpdate {

  static final float MIN_ZOOM = 2f;
  private static final float MAX_ZOOM = 21f;
  /** Web-Mercator's latitude limit, where the square world map ends. */
  private static final double MAX_LATITUDE = 85.05112878;
  private static final int TILE_SIZE = 256;

  private final LatLng latLng;
  private final float zoom;
  private final LatLngBounds bounds;
  private final int width;
  private final int height;
  private final int padding;

  CameraUpdate(LatLng latLng, float zoom) {
    this.latLng = latLng;
    this.zoom = zoom;
    this.bounds = null;
    this.width = 0;
    this.height = 0;
    this.padding = 0;
  }

  CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
    this.latLng = null;
    this.zoom = 0;
    this.bounds = bounds;
    this.width = width;
    this.height = height;
    this.padding = padding;
  }

  /**
   * For bounds: the target is their center and the zoom the largest at which they fit in width x
   * height less the padding on each side.
   */
  CameraPosition toCameraPosition() {
    if (bounds == null) {
      return CameraPosition.fromLatLngZoom(latLng, clampZoom(zoom));
    }
    int availableWidth = width - 2 * padding;
    int availableHeight = height - 2 * padding;
    if (availableWidth <= 0 || availableHeight <= 0) {
      throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int, int, int): "
          + "View size is too small after padding is applied.");
    }
    double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
    if (longitudeSpan < 0) {
      longitudeSpan += 360.0;
    }
    double widthFraction = longitudeSpan / 360.0;
    double heightFraction =
        (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude))
            / (2 * Math.PI);
    double fitZoom = Math.min(zoomToFit(availableWidth, widthFraction),
        zoomToFit(availableHeight, heightFraction));
    return CameraPosition.fromLatLngZoom(bounds.getCenter(), clampZoom(fitZoom));
  }

  /**
   * The zoom at which a fraction of the world's width spans the given pixels; at zoom z the world
   * is 256 * 2^z pixels wide.
   */
  private static double zoomToFit(int pixels, double worldFraction) {
    if (worldFraction <= 0) {
      return Double.POSITIVE_INFINITY;
    }
    return Math.log(pixels / (TILE_SIZE * worldFraction)) / Math.log(2);
  }

  /**
   * Mercator's y in radians, from -PI to PI over the map's latitude range.
   */
  private static double mercatorY(double latitude) {
    double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
    double radians = Math.toRadians(clamped);
    return Math.log(Math.tan(Math.PI / 4 + radians / 2));
  }

  private static float clampZoom(double zoom) {
    return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
  }
}
