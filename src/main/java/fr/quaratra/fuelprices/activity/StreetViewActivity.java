/*
 * Shows a street view panorama at a station's position, the station being passed as a JSON extra
 * by start. onCreate finishes when the extras or the parsed station are missing; otherwise it asks
 * the layout's panorama fragment for its panorama asynchronously, and the callback moves it to the
 * station's coordinates.
 */
package fr.quaratra.fuelprices.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.model.FuelStation;

public class StreetViewActivity extends BaseActivity {

  private FuelStation station;
  private OnStreetViewPanoramaReadyCallback panoramaReadyCallback;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_station_street);
    // Get extra
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      finish();
    } else {
      station = FuelStation.fromJsonString(extras.getString(FuelStation.EXTRA));
      // Checked before the callback is built, because the callback reads station once the panorama
      // is ready.
      if (station == null) {
        finish();
        return;
      }
      // Get fragment
      SupportStreetViewPanoramaFragment panoramaFragment = (SupportStreetViewPanoramaFragment)
          getSupportFragmentManager().findFragmentById(R.id.street_view);
      panoramaReadyCallback = new OnStreetViewPanoramaReadyCallback() {
        @Override public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
          streetViewPanorama.setPosition(station.getLatLng());
        }
      };
      panoramaFragment.getStreetViewPanoramaAsync(panoramaReadyCallback);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    panoramaReadyCallback = null;
  }

  /**
   * Packs the station as JSON under the same extra key that onCreate reads back.
   */
  public static void start(Context context, FuelStation station) {
    Intent intent = new Intent(context, StreetViewActivity.class);
    intent.putExtra(FuelStation.EXTRA, station.toJsonString());
    context.startActivity(intent);
  }
}
