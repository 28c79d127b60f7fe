package fr.quaratra.fuelprices.activity;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Reports each screen's start and stop to analytics for every activity that extends it; stop is
 * reported before the superclass call, mirroring start after it.
 */
public abstract class BaseActivity extends AppCompatActivity {

  @Override protected void onStart() {
    super.onStart();
    GoogleAnalytics.getInstance(this).reportActivityStart(this);
  }

  @Override protected void onStop() {
    GoogleAnalytics.getInstance(this).reportActivityStop(this);
    super.onStop();
  }
}
