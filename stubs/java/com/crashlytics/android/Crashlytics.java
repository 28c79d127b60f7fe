// Stand-in for Crashlytics' kit (see the class comment).
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics' kit: its core only logs; nothing is sent anywhere.
 */
public class Crashlytics extends Kit {

  private static Crashlytics instance;

  public final CrashlyticsCore core = new CrashlyticsCore();

  public static synchronized Crashlytics getInstance() {
    if (instance == null) {
      instance = new Crashlytics();
    }
    return instance;
  }
}
