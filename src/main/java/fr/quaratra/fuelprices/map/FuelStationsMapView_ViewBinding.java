/*
 * Binds the map view's loader, MapView and floating button to the matching layout views and routes
 * button clicks to onClickFab. unbind undoes the binding and may run only once.
 */
package fr.quaratra.fuelprices.map;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import fr.quaratra.fuelprices.R;

public class FuelStationsMapView_ViewBinding implements Unbinder {
  private FuelStationsMapView target;

  private View fabView;

  public FuelStationsMapView_ViewBinding(FuelStationsMapView target, View source) {
    this.target = target;

    View view;
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mvMapView, "field 'mapView'", MapView.class);
    // A lookup that finds no view fails instead of leaving a field null; the fab view is kept so
    // unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickFab'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFab();
      }
    });
  }

  @Override
  public void unbind() {
    FuelStationsMapView target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loader = null;
    target.mapView = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
