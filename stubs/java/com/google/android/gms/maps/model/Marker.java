// Stand-in for Google Play services' Marker (see the class comment).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Marker: a marker on the map, made by GoogleMap.addMarker
 * from its options. Markers compare by identity.
 */
public final class Marker {

  private final LatLng position;
  private final String title;
  private final String snippet;

  public Marker(MarkerOptions options) {
    this.position = options.getPosition();
    this.title = options.getTitle();
    this.snippet = options.getSnippet();
  }

  public LatLng getPosition() {
    return position;
  }

  public String getTitle() {
    return title;
  }

  public String getSnippet() {
    return snippet;
  }
}
