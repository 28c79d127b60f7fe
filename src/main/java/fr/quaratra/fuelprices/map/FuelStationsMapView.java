/*
 * Custom FrameLayout that shows fuel stations as markers on a Google MapView and lets the user
 * filter the search. Construction inflates the layout, restores the last saved Search, builds
 * MainPresenter over a LocationPresenter and the Api, and asks for the map asynchronously. It
 * receives activity events only through its ActivityLifecycleCallbacks methods and the public
 * onActivityResult, onRequestPermissionsResult and onLowMemory methods, and hands each one to the
 * presenter and the MapView. The map and the station list can arrive in either order, so the last
 * stations array is kept and both onMapReady and showStations redraw the markers from it.
 */
package fr.quaratra.fuelprices.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.activity.StationActivity;
import fr.quaratra.fuelprices.adapter.CarInfoWindowAdapter;
import fr.quaratra.fuelprices.fragment.FilterDialogFragment;
import fr.quaratra.fuelprices.listener.FilterDialogFragmentListener;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.Search;
import fr.quaratra.fuelprices.network.Api;

import java.util.HashMap;

public class FuelStationsMapView extends FrameLayout
    implements FilterDialogFragmentListener, FuelStationsMapInterface {

  /**
   * Fixed bounds the camera frames when the map first becomes ready, before any station is placed.
   */
  private static final LatLngBounds franceBounds = new LatLngBounds(
      new LatLng(41.316667, -5.151111),
      new LatLng(51.071667, 9.513333));
  /**
   * Created once in the constructor; it outlives attach and detach, which only set and clear its
   * screen reference.
   */
  private final MainPresenter presenter;
  @BindView(R.id.loader) ProgressBar loader;
  @BindView(R.id.mvMapView) MapView mapView;
  @BindView(R.id.fab) FloatingActionButton fab;
  /**
   * Null until onMapReady, so every map operation here checks it and silently does nothing before
   * then.
   */
  private GoogleMap googleMap;
  /**
   * Last list received from the presenter, kept so the markers can be redrawn once the map is
   * ready.
   */
  private FuelStation[] stations;
  /**
   * Holds the most recently shown snackbar only, so dismissSnackbar can hide it when loading
   * starts or stations arrive.
   */
  private Snackbar snackbar;
  private FilterDialogFragment filterDialog;

  /**
   * Lets an info-window click find its station; it is cleared and rebuilt with the map's markers
   * on every redraw.
   */
  private final HashMap<Marker, FuelStation> markerStations = new HashMap<>();

  public FuelStationsMapView(Context context) {
    this(context, null);
  }

  public FuelStationsMapView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FuelStationsMapView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.map, this);
    ButterKnife.bind(this);
    // With no saved search a default Search is used, so the presenter never starts with a null
    // search.
    Search search = new Persistence(context).loadLastSearch();
    if (search == null) {
      search = new Search();
    }
    presenter = new MainPresenter(
        new LocationPresenter(new Persistence(context)),
        Api.getInstance(),
        search);
    // The map is delivered later to onMapReady; until then marker and camera calls are skipped.
    mapView.getMapAsync(this);
  }

  @OnClick(R.id.fab) void onClickFab() {
    presenter.openFilter();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Attaching sets the location listener, which at once delivers any stored location and can
    // start a station fetch before the map is ready.
    presenter.attach(this);
  }

  @Override protected void onDetachedFromWindow() {
    presenter.detach();
    super.onDetachedFromWindow();
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    presenter.onActivityCreated(activity, savedInstanceState);

    // The MapView's state lives in its own bundle under "MapViewBundleKey", the same key
    // onActivitySaveInstanceState writes.
    Bundle bundle = null;
    if (savedInstanceState != null) {
      bundle = savedInstanceState.getBundle("MapViewBundleKey");
    }
    mapView.onCreate(bundle);
  }

  @Override public void onActivityStarted(Activity activity) {
    presenter.onActivityStarted(activity);
    mapView.onStart();
  }

  @Override public void onActivityResumed(Activity activity) {
    presenter.onActivityResumed(activity);
    mapView.onResume();
  }

  @Override public void onActivityPaused(Activity activity) {
    presenter.onActivityPaused(activity);
    mapView.onPause();
  }

  @Override public void onActivityStopped(Activity activity) {
    presenter.onActivityStopped(activity);
    mapView.onStop();
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    presenter.onActivitySaveInstanceState(activity, outState);
    // An existing nested bundle is reused, so only the MapView's entries are added to it.
    Bundle mapViewBundle = outState.getBundle("MapViewBundleKey");
    if (mapViewBundle == null) {
      mapViewBundle = new Bundle();
      outState.putBundle("MapViewBundleKey", mapViewBundle);
    }
    mapView.onSaveInstanceState(mapViewBundle);
  }

  @Override public void onActivityDestroyed(Activity activity) {
    presenter.onActivityDestroyed(activity);
    mapView.onDestroy();
  }

  /**
   * Not part of ActivityLifecycleCallbacks, so the host has to call it itself for the MapView to
   * free memory.
   */
  public void onLowMemory(Activity activity) {
    mapView.onLowMemory();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Returns null when the map is not ready or the station has no position; the caller then leaves
   * that station out of the bounds and the lookup map. The station's JSON goes into the marker
   * snippet.
   */
  private Marker createMarker(FuelStation fuelStation) {
    Marker marker = null;
    if (googleMap != null) {
      MarkerOptions markerOptions = new MarkerOptions();
      if (fuelStation.getLatLng() != null) {
        markerOptions.position(fuelStation.getLatLng());
        markerOptions.title(fuelStation.getBrand().getName());
        markerOptions.snippet(fuelStation.toJsonString());
        marker = googleMap.addMarker(markerOptions);
      }
    }
    return marker;
  }

  /**
   * Redraws every marker and fits the camera around the stations that were actually placed.
   */
  private void updateMarkers() {
    if (googleMap != null) {
      googleMap.clear();
      markerStations.clear();
      if (stations != null && stations.length > 0) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (FuelStation fuelStation : stations) {
          Marker marker = createMarker(fuelStation);
          LatLng latLng = fuelStation.getLatLng();
          if (marker != null && latLng != null) {
            builder.include(latLng);
            markerStations.put(marker, fuelStation);
          }
        }
        // LatLngBounds.Builder.build throws when no point was included, so the camera only moves
        // if at least one marker was placed; otherwise it stays where it was.
        if (!markerStations.isEmpty()) {
          moveCamera(builder.build(), 100);
        }
      }
    }
  }

  /**
   * A marker missing from markerStations, such as one left over from a cleared map, opens nothing.
   */
  @Override public void onInfoWindowClick(Marker marker) {
    FuelStation station = markerStations.get(marker);
    if (station != null) {
      StationActivity.start(getContext(), station);
    }
  }

  private void moveCamera(LatLngBounds bounds, int padding) {
    if (googleMap != null) {
      // The presenter becomes the map's location source, so locations from LocationPresenter drive
      // the my-location layer.
      googleMap.setLocationSource(presenter);
      // Before layout getWidth() is 0, so the screen size is used instead, for example 1080 pixels
      // wide on a 1080-pixel display; bounds with explicit dimensions can then be applied before
      // the view is measured.
      int width =
          getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
      int height =
          getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
      googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
    }
  }

  /**
   * Enabling the my-location layer without the fine-location permission would throw a
   * SecurityException, so the call is skipped until the permission is granted.
   */
  private void setMyLocationEnabled(boolean enable) {
    if (googleMap != null && ContextCompat.checkSelfPermission(getContext(),
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      googleMap.setMyLocationEnabled(enable);
    }
  }

  @Override public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;
    // The fixed bounds are framed first; updateMarkers then replaces that view if stations already
    // arrived.
    moveCamera(franceBounds, 10);
    setMyLocationEnabled(true);
    UiSettings uiSettings = googleMap.getUiSettings();
    uiSettings.setMapToolbarEnabled(false);
    googleMap.setOnInfoWindowClickListener(this);
    googleMap.setInfoWindowAdapter(new CarInfoWindowAdapter(getContext()));
    updateMarkers();
  }

  /**
   * The floating button only becomes visible once a station list has arrived, since setLoading and
   * showError hide it.
   */
  @Override public void showStations(FuelStation[] stations) {
    this.stations = stations;
    updateMarkers();
    fab.setVisibility(View.VISIBLE);
    dismissSnackbar();
  }

  /**
   * Every call hides the floating button, so after a response the button reappears only if
   * showStations follows.
   */
  @Override public void setLoading(int isComplete) {
    loader.setVisibility(isComplete == 0 ? View.VISIBLE : View.GONE);
    fab.setVisibility(View.GONE);
    dismissSnackbar();
  }

  @Override public void showError(Error error) {
    fab.setVisibility(View.GONE);
    snackbar = Snackbar.make(this, error.getResource(), Snackbar.LENGTH_INDEFINITE);
    int actionString;
    OnClickListener onClickListener;
    // A location error offers only a dismiss action; any other error offers a retry that fetches
    // stations again with the current search.
    if (error == Error.LOCATION_ERROR) {
      actionString = R.string.btn_enable_location;
      onClickListener = new OnClickListener() {
        @Override public void onClick(View v) {
          snackbar.dismiss();
        }
      };
    } else {
      actionString = R.string.btn_retry;
      onClickListener = new OnClickListener() {
        @Override public void onClick(View v) {
          presenter.fetchStations();
        }
      };
    }
    snackbar.setAction(actionString, onClickListener);
    snackbar.show();
  }

  @Override public void showPermissionRequest(String[] permissions, int permissionCode) {
    snackbar = Snackbar.make(mapView, R.string.message_location_permission_needed,
        Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction(R.string.btn_enable, new OnClickListener() {
      @Override public void onClick(View v) {
        // The view's context must be an Activity, otherwise this cast throws; the result comes
        // back through onRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) getContext(), permissions, permissionCode);
      }
    });
    snackbar.show();
  }

  @Override public void showResolution(Status status, int requestCode) {
    snackbar = Snackbar.make(mapView, R.string.message_location_permission_needed,
        Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction(R.string.btn_enable, new OnClickListener() {
      @Override public void onClick(View v) {
        try {
          // The outcome arrives in the host's onActivityResult with this request code; if the
          // intent cannot be sent, the location error snackbar is shown instead.
          status.startResolutionForResult((Activity) getContext(), requestCode);
        } catch (IntentSender.SendIntentException e) {
          showError(Error.LOCATION_ERROR);
        }
      }
    });
    snackbar.show();
  }

  @Override public void showFilterDialog(Search search) {
    // Needs an AppCompatActivity context for the support fragment manager; the dialog reports back
    // through onFilterApplied or onFilterCancelled.
    filterDialog = FilterDialogFragment.newInstance(search)
        .setListener(this)
        .showDialog(((AppCompatActivity) getContext()).getSupportFragmentManager());
  }

  private void dismissSnackbar() {
    if (snackbar != null) {
      snackbar.dismiss();
    }
  }

  @Override public void onFilterApplied(Search search) {
    // Saving the search lets the next construction of this view restore it before the presenter
    // refetches with it.
    new Persistence(getContext()).saveLastSearch(search);
    presenter.updateSearch(search);
    if (filterDialog != null) {
      // Drops the dialog's reference to this view once a choice is made.
      filterDialog.clearListener();
    }
  }

  @Override public void onFilterCancelled() {
    if (filterDialog != null) {
      filterDialog.clearListener();
    }
  }
}
