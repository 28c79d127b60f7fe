// Stand-in for Crashlytics' core (see the class comment).
package com.crashlytics.android.core;

import android.util.Log;

/**
 * Stand-in for Crashlytics' core: a non-fatal exception is only written to the log.
 */
public class CrashlyticsCore {

  public void logException(Throwable throwable) {
    Log.w("CrashlyticsCore", "Non-fatal exception", throwable);
  }
}
