// Stand-in for Google Play services' Tracker (see the class comment).
package com.google.android.gms.analytics;

/**
 * Stand-in for Google Play services' Tracker: a tracker that sends nothing anywhere.
 */
public class Tracker {

  Tracker() {
  }
}
