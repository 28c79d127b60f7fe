// Stand-in for Google Play services' UiSettings (see the class comment).
package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' UiSettings: the map's UI switches the app sets.
 */
public final class UiSettings {

  private boolean mapToolbarEnabled = true;

  UiSettings() {
  }

  public void setMapToolbarEnabled(boolean enabled) {
    this.mapToolbarEnabled = enabled;
  }
}
