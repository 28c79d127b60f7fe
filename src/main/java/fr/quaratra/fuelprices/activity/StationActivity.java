/*
 * Shows one fuel station passed as a JSON extra: a card with its details, a map centred on it when
 * the layout has a map, and menu actions for street view, navigation and favorite toggling. Every
 * map call is guarded because the map view may be absent. updateMapCamera runs both after the
 * scroll view is laid out and when the map becomes ready, and only the later of the two has both
 * pieces. Favorite state is read from persistence each time the menu is prepared, so
 * invalidateOptionsMenu refreshes the star icon.
 */
package fr.quaratra.fuelprices.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.manager.FavoriteStation;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.manager.Resource;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.util.MapsHelper;
import fr.quaratra.fuelprices.view.FuelStationCardView;

public class StationActivity extends BaseActivity implements OnMapReadyCallback {

  @BindView(R.id.map) public MapView mapView;
  @BindView(R.id.scrollView) public ScrollView scrollView;
  @BindView(R.id.fuel_station_card_view) public FuelStationCardView cardView;

  private FuelStation station;
  private GoogleMap googleMap;
  /**
   * Built in onCreate before any menu callback, which reads it to choose the star icon.
   */
  private FavoriteStation favoriteStation;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.favoriteStation = new FavoriteStation(new Persistence(this));

    setContentView(R.layout.activity_station);
    ButterKnife.bind(this);

    // mapView is null when the inflated layout has no map view, and all map steps are then
    // skipped.
    if (mapView != null) {
      mapView.onCreate(savedInstanceState);
      // Posted so it runs after layout, when the scroll view has a height; if the map is not ready
      // yet the call returns early and onMapReady repeats it.
      scrollView.post(new Runnable() {
        @Override
        public void run() {
          updateMapCamera();
        }
      });
    }

    // Toolbar
    Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolBar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    // A missing extras bundle ends the screen at once; otherwise the station is rebuilt from its
    // JSON and shown on the card.
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      finish();
    } else {
      // Get station extra
      station = FuelStation.fromJsonString(extras.getString(FuelStation.EXTRA));
      bindStation();
    }
  }

  // Google maps
  @Override protected void onDestroy() {
    if (mapView != null) {
      mapView.onDestroy();
    }
    super.onDestroy();
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    if (mapView != null) {
      mapView.onLowMemory();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (mapView != null) {
      mapView.onPause();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (mapView != null) {
      mapView.onResume();
      // Requested until the map is ready, so onMapReady adds the station's marker only once.
      if (googleMap == null) {
        mapView.getMapAsync(this);
      }
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mapView != null) {
      mapView.onSaveInstanceState(outState);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_station, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem menuFavorite = menu.findItem(R.id.action_favorite);
    if (menuFavorite != null) {
      // Filled star when the station is a favorite, outline star otherwise, both tinted white.
      menuFavorite.setIcon(Resource.getTintedVectorDrawable(this, favoriteStation.isFavorite(station) ? R.drawable.ic_star_24dp : R.drawable.ic_star_outline_24, android.R.color.white));
    }

    MenuItem menuStreet = menu.findItem(R.id.action_street_view);
    if (menuStreet != null) {
      menuStreet.setIcon(Resource.getTintedVectorDrawable(this, R.drawable.ic_streetview_24dp, android.R.color.white));
    }

    MenuItem menuNavigation = menu.findItem(R.id.action_navigation);
    if (menuNavigation != null) {
      menuNavigation.setIcon(Resource.getTintedVectorDrawable(this, R.drawable.ic_navigation_24dp, android.R.color.white));
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.action_street_view:
        StreetViewActivity.start(this, station);
        break;
      case R.id.action_navigation:
        MapsHelper.startNavigation(this, station.getLatitude(), station.getLongitude());
        break;
      case R.id.action_favorite:
        // The toggle is stored first, so the card and onPrepareOptionsMenu, triggered by
        // invalidateOptionsMenu, both read the new state.
        favoriteStation.toggleFavorite(station);
        cardView.setFavorite(favoriteStation.isFavorite(station));
        invalidateOptionsMenu();
        break;
    }
    // Every item, unknown ones included, is reported as handled.
    return true;
  }

  private void bindStation() {
    setTitle(station.getBrand().getName());
    cardView.bindStation(station);
    // The card's own actions are hidden here; the toolbar menu carries street view, navigation and
    // favorite instead.
    cardView.setActionsVisibility(View.GONE);
  }

  /**
   * Serialises the station to JSON under the extra key that onCreate parses back with
   * fromJsonString.
   */
  public static void start(Context context, FuelStation station) {
    Intent intent = new Intent(context, StationActivity.class);
    intent.putExtra(FuelStation.EXTRA, station.toJsonString());
    context.startActivity(intent);
  }

  @Override public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;

    this.googleMap.setBuildingsEnabled(true);
    this.googleMap.getUiSettings().setMapToolbarEnabled(false);

    // The my-location layer is turned on only if fine location permission is already granted; no
    // permission is requested here.
    enableMyLocation(true);

    // A station without a location has no marker.
    final MarkerOptions markerOptions = createMarkerOptions();
    if (markerOptions != null) {
      this.googleMap.addMarker(markerOptions);
    }

    updateMapCamera();
  }

  private MarkerOptions createMarkerOptions() {
    final Location location = station.getLocation();
    // Null marks a station without a location, and onMapReady then adds no marker.
    if (location == null) return null;
    return new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()));
  }

  private void updateMapCamera() {
    // Returns until both the map and a laid-out scroll view exist, so the first of the two callers
    // does nothing and the second places the camera.
    if (googleMap == null || scrollView == null || scrollView.getHeight() == 0) return;

    // Bottom padding of the scroll view's height less 10 pixels centres the camera in the area
    // above it; a 900 px scroll view gives 890 px of padding.
    googleMap.setPadding(0, 0, 0, (scrollView.getHeight() - 10));

    final Location location = station.getLocation();
    if (location == null) return;

    try {
      // Moves to the station at zoom 16; an IllegalStateException thrown here is logged to
      // Crashlytics instead of crashing the screen.
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
    } catch (IllegalStateException ex) {
      Crashlytics.getInstance().core.logException(ex);
    }
  }

  private void enableMyLocation(boolean enabled) {
    if (googleMap == null) return;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      googleMap.setMyLocationEnabled(enabled);
    }
  }
}
