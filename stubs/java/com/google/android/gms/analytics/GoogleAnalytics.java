// Stand-in for Google Play services' GoogleAnalytics (see the class comment).
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Play services' GoogleAnalytics: takes the app's calls and sends nothing
 * anywhere.
 */
public final class GoogleAnalytics {

  private static GoogleAnalytics instance;

  private GoogleAnalytics() {
  }

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  /**
   * configResId is the tracker's XML configuration.
   */
  public Tracker newTracker(int configResId) {
    return new Tracker();
  }

  public void reportActivityStart(Activity activity) {
  }

  public void reportActivityStop(Activity activity) {
  }
}
