/*
 * Starts crash reporting and creates an analytics tracker configured from an XML resource when the
 * application process is created, before any activity runs.
 */
package fr.quaratra.fuelprices;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;

import io.fabric.sdk.android.Fabric;

public class FuelPricesApplication extends Application {

  @Override public void onCreate() {
    super.onCreate();
    // Fabric
    Fabric.with(this, new Crashlytics());
    // Google analytics
    GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
  }
}
