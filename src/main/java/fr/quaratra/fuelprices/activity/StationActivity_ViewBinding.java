/*
 * Assigns the station screen's map, scroll view and card to the activity's fields and clears them
 * on unbind. The map lookup is optional and leaves mapView null when the layout has no view with
 * that id, which is why the activity guards its map calls; the other two are required and fail
 * binding if missing.
 */
package fr.quaratra.fuelprices.activity;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.view.FuelStationCardView;

public class StationActivity_ViewBinding implements Unbinder {

  private StationActivity target;

  public StationActivity_ViewBinding(StationActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findOptionalViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.fuel_station_card_view, "field 'cardView'", FuelStationCardView.class);
  }

  @Override
  public void unbind() {
    StationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.scrollView = null;
    target.cardView = null;
  }
}
