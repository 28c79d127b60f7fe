package fr.quaratra.fuelprices.map;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.LocationSource;

import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.Model;
import fr.quaratra.fuelprices.model.Search;
import fr.quaratra.fuelprices.network.Api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Connects the map screen, LocationPresenter and the station Api. Lifecycle, permission,
 * activity-result and location-source calls are forwarded to LocationPresenter. Location updates
 * write coordinates into the current Search and fetch stations, while prompts and errors reach the
 * screen only while it is attached. The screen is set by attach and cleared by detach, and every
 * screen call checks it first.
 */
class MainPresenter implements LocationSource, LocationActivityLifecycleCallbacks, LocationListener {

  private final LocationPresenter locationPresenter;
  private final Api api;
  private FuelStationsMapScreen screen;
  private Search search;

  MainPresenter(LocationPresenter locationPresenter, Api api, Search search) {
    this.locationPresenter = locationPresenter;
    this.api = api;
    this.search = search;
  }

  public void attach(FuelStationsMapScreen screen) {
    this.screen = screen;
    // The screen is set before the listener, because setListener may deliver a stored location and
    // fetch at once.
    locationPresenter.setListener(this);
  }

  public void detach() {
    // LocationPresenter keeps this object as its listener, so location updates still start fetches
    // while detached; only the screen calls are skipped.
    this.screen = null;
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    locationPresenter.onActivityCreated(activity, savedInstanceState);
  }

  @Override public void onActivityStarted(Activity activity) {
    locationPresenter.onActivityStarted(activity);
  }

  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    locationPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override public void onActivityResumed(Activity activity) {
    locationPresenter.onActivityResumed(activity);
  }

  @Override public void onActivityPaused(Activity activity) {
    locationPresenter.onActivityPaused(activity);
  }

  @Override public void onActivityStopped(Activity activity) {
    locationPresenter.onActivityStopped(activity);
  }

  @Override public void onActivityDestroyed(Activity activity) {
    locationPresenter.onActivityDestroyed(activity);
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    locationPresenter.onActivitySaveInstanceState(activity, outState);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    locationPresenter.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void activate(OnLocationChangedListener onLocationChangedListener) {
    locationPresenter.activate(onLocationChangedListener);
  }

  @Override public void deactivate() {
    locationPresenter.deactivate();
  }

  @Override public void onLocationUpdate(Location location) {
    // The current Search object is updated in place, so a filter applied later replaces it and
    // later locations go into the new one.
    search.setLatLngFromLocation(location);
    fetchStations();
  }

  @Override public void onPermissionRequired(String[] permissions, int permissionCode) {
    if (screen != null) {
      screen.showPermissionRequest(permissions, permissionCode);
    }
  }

  @Override public void onResolutionRequired(Status status, int requestCode) {
    if (screen != null) {
      screen.showResolution(status, requestCode);
    }
  }

  @Override public void onError(Error error) {
    if (screen != null) {
      screen.showError(error);
    }
  }

  public void updateSearch(Search search) {
    // The new search replaces the old one, so later location updates go into it.
    this.search = search;
    fetchStations();
  }

  public void fetchStations() {
    if (screen != null) {
      // Shows the loader and hides the floating button and snackbar until the response arrives.
      screen.setLoading(0);
    }
    // Each call enqueues a new request without cancelling an earlier one; the callback checks the
    // screen again because it may have been detached meanwhile.
    api.searchStations(search).enqueue(new Callback<FuelStation[]>() {
      @Override
      public void onResponse(Call<FuelStation[]> call, Response<FuelStation[]> response) {
        // setLoading(1) hides the loader first; a successful response with a null body then leaves
        // nothing shown and the floating button hidden.
        if (screen != null) {
          screen.setLoading(1);
          if (response.isSuccessful()) {
            FuelStation[] stations = response.body();
            if (stations != null) {
              Log.d("MainPresenter", "Search stations: " + Model.toJsonString(stations));
              screen.showStations(stations);
            }
          } else {
            screen.showError(Error.fromResponse(response));
          }
        }
      }

      @Override public void onFailure(Call<FuelStation[]> call, Throwable t) {
        if (screen != null) {
          screen.setLoading(1);
          screen.showError(Error.fromThrowable(t));
        }
      }
    });
  }

  void openFilter() {
    if (screen != null) {
      screen.showFilterDialog(search);
    }
  }
}
