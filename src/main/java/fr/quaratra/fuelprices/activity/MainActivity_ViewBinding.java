/*
 * Assigns the main screen's five views to the activity's public fields by id and type, and clears
 * them again on unbind. Each lookup is required, so a layout missing one of the ids, or holding a
 * view of another type there, fails during binding instead of later on use.
 */
package fr.quaratra.fuelprices.activity;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.favorite.FavoritesView;
import fr.quaratra.fuelprices.map.FuelStationsMapView;
import fr.quaratra.fuelprices.search.SearchView;

public class MainActivity_ViewBinding implements Unbinder {

  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", FuelStationsMapView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.fuel_station_list, "field 'searchList'", SearchView.class);
    target.favoritesList = Utils.findRequiredViewAsType(source, R.id.favorite_station_list, "field 'favoritesList'", FavoritesView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after the marker field is
    // nulled; calling unbind twice throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mapView = null;
    target.searchList = null;
    target.favoritesList = null;
    target.bottomNavigationView = null;
  }
}
