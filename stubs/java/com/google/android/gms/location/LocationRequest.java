// Stand-in for Google Play services' LocationRequest (see the class comment).
package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest: how often and how precisely the app asks
 * for location updates.
 */
public final class LocationRequest {

  public static final int PRIORITY_HIGH_ACCURACY = 100;

  private long interval;
  private long fastestInterval;
  private int priority;

  private LocationRequest() {
  }

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public LocationRequest setInterval(long millis) {
    this.interval = millis;
    return this;
  }

  public LocationRequest setFastestInterval(long millis) {
    this.fastestInterval = millis;
    return this;
  }

  public LocationRequest setPriority(int priority) {
    this.priority = priority;
    return this;
  }
}
