/*
 * Tracks the device location with the fused location provider and reports it to one listener and
 * to the map's location source. Activity lifecycle calls drive it: creation builds the API client
 * and checks location settings, start connects and arms a 10-second timeout, and stop removes
 * updates and disconnects. A completed connection and a successful settings check both lead to
 * startLocation, which asks for permission once, subscribes to updates or reports an error. The
 * last location is persisted and reloaded, so a stored location is delivered as soon as a listener
 * is set and also silences timeout and error reports.
 */
package fr.quaratra.fuelprices.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.LocationSource;

import fr.quaratra.fuelprices.manager.GooglePlayServices;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.model.Error;

class LocationPresenter implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    ResultCallback<LocationSettingsResult>, com.google.android.gms.location.LocationListener,
    LocationSource, LocationActivityLifecycleCallbacks {

  private final Handler handler = new Handler();
  /**
   * Fires when no location arrives in time; reportLocationError does nothing if any location is
   * already known.
   */
  private final Runnable timeoutTask = new Runnable() {
    @Override public void run() {
      handler.removeCallbacks(this);
      reportLocationError();
    }
  };

  private final LocationRequest locationRequest;
  /**
   * In meters, compared against Location.distanceTo; smaller moves are neither saved nor notified.
   */
  private final int significantDistance;
  /**
   * Set by the map through activate and cleared by deactivate; it receives the same locations as
   * the listener.
   */
  private OnLocationChangedListener locationChangedListener;

  private final Persistence persistence;
  private GoogleApiClient apiClient;
  private Location lastLocation;

  private Status lastStatus;
  /**
   * Both flags are saved and restored with the activity state, so a recreated activity does not
   * prompt again.
   */
  private boolean askedPermission = false;
  private boolean askedSettings = false;

  private Activity activity;
  private fr.quaratra.fuelprices.map.LocationListener listener;

  private LocationPresenter(Persistence persistence,
      int interval,
      int fastestInterval,
      int priority,
      int significantDistance) {
    this.locationRequest = LocationRequest.create()
        .setInterval(interval)
        .setFastestInterval(fastestInterval)
        .setPriority(priority);
    this.significantDistance = significantDistance;
    this.persistence = persistence;
    // The persisted location is loaded here so setListener can deliver it before any fix arrives.
    this.lastLocation = persistence.loadLastLocation();
  }

  LocationPresenter(Persistence persistence) {
    // Updates every 10000 ms, at most every 5000 ms, with high accuracy, and a 1000 m
    // significant-change threshold.
    this(persistence, 10000, 5000, LocationRequest.PRIORITY_HIGH_ACCURACY, 1000);
  }

  public void setListener(fr.quaratra.fuelprices.map.LocationListener listener) {
    this.listener = listener;
    // Delivers the stored location at once, so attaching MainPresenter can trigger a station fetch
    // immediately.
    notifyLocation(lastLocation);
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    this.activity = activity;

    if (savedInstanceState != null) {
      askedPermission = savedInstanceState.getBoolean("state:already_asked_location_permission",
          false);
      askedSettings = savedInstanceState.getBoolean("state:already_asked_location_settings", false);
    }

    // The client is built here but only connected in onActivityStarted; the settings check reports
    // to onResult.
    apiClient = new GoogleApiClient.Builder(activity)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
    LocationSettingsRequest settingsRequest =
        new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
    LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest)
        .setResultCallback(this);
  }

  @Override public void onActivityStarted(Activity activity) {
    if (apiClient != null) {
      apiClient.connect();
    }
    // The timeout is armed on every start and cancelled by a location fix, by a stop or by an
    // error report.
    handler.postDelayed(timeoutTask, 10000);
  }

  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    //noinspection SimplifiableIfStatement
    if (activity != null && requestCode == 81
        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
        && GooglePlayServices.isAvailable(activity) && apiClient != null && locationRequest != null
        && apiClient.isConnected()) {
      LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    } else if (requestCode == 81
        && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
      requestLocationPermission();
    }
  }

  private void requestLocationPermission() {
    if (listener != null) {
      // The timer restarts while the user answers the prompt, so the wait for a location begins
      // again.
      handler.removeCallbacks(timeoutTask);
      listener.onPermissionRequired(
          new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
          81);
      handler.postDelayed(timeoutTask, 10000);
    }
  }

  @Override public void onActivityResumed(Activity activity) {

  }

  @Override public void onActivityPaused(Activity activity) {

  }

  @Override public void onActivityStopped(Activity activity) {
    stopLocationUpdates();
    // Cancelling the timeout keeps it from firing an error while the activity is not visible.
    handler.removeCallbacks(timeoutTask);
    if (apiClient != null && apiClient.isConnected()) {
      apiClient.disconnect();
    }
  }

  @Override public void onActivityDestroyed(Activity activity) {
    // The activity field is kept, so later calls can still see the last activity.
    this.listener = null;
    apiClient = null;
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    outState.putBoolean("state:already_asked_location_permission", askedPermission);
    outState.putBoolean("state:already_asked_location_settings", askedSettings);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Handles the settings resolution started with request code 8000. A usable result clears
    // askedPermission so startLocation can prompt again; a cancellation shows the resolution
    // prompt again through the listener.
    if (requestCode == 8000) {
      if (resultCode == Activity.RESULT_OK) {
        LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        if (states != null && states.isLocationUsable()) {
          askedPermission = false;
          startLocation();
        }
      }
      if (resultCode == Activity.RESULT_CANCELED && listener != null && lastStatus != null) {
        listener.onResolutionRequired(lastStatus, 8000);
      }
    }
  }

  private void updateLastLocation(Location lastLocation) {
    this.lastLocation = lastLocation;
    // Every accepted location is written to persistence so the next launch starts from it.
    persistence.saveLastLocation(lastLocation);
  }

  @SuppressWarnings("MissingPermission")
  @Override public void onConnected(Bundle bundle) {
    Location lastLocation = null;
    //noinspection SimplifiableIfStatement
    if (activity != null
        && ContextCompat.checkSelfPermission(activity,
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        && apiClient != null) {
      // getLastLocation is only called with the permission granted; a result is stored but not
      // delivered to listeners.
      lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
    }
    if (lastLocation != null) {
      updateLastLocation(lastLocation);
    }
    startLocation();
  }

  @Override public void onConnectionSuspended(int cause) {
    Log.d("LocationActivityAbs", "location disconnected");
  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    // Both branches use request code 9000; a failing resolution intent is only printed.
    if (connectionResult.hasResolution()) {
      try {
        connectionResult.startResolutionForResult(activity, 9000);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    } else if (activity != null && activity instanceof AppCompatActivity) {
      GooglePlayServices.showErrorDialog((AppCompatActivity) activity, 9000);
    }
  }

  @Override public void onResult(LocationSettingsResult result) {
    this.lastStatus = result.getStatus();
    switch (lastStatus.getStatusCode()) {
      case LocationSettingsStatusCodes.SUCCESS:
        // All location settings are satisfied. The client can
        // initialize location requests here.
        startLocation();
        break;
      // RESOLUTION_REQUIRED prompts at most once while askedSettings stays false. Any other status
      // except SUCCESS reports an error.
      case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
        if (!askedSettings && listener != null) {
          listener.onResolutionRequired(lastStatus, 8000);
          askedSettings = true;
        }
        break;
      default:
        reportLocationError();
        break;
    }
  }

  @Override public void onLocationChanged(Location location) {
    handler.removeCallbacks(timeoutTask);
    // isSignificantChange also stores the location when it accepts it.
    if (isSignificantChange(location)) {
      updateLastLocation(location);
      notifyLocation(location);
    }
  }

  /**
   * Three outcomes: without permission it prompts once per askedPermission reset; with a connected
   * client and Play services it subscribes; otherwise, including when there is no activity, it
   * reports an error.
   */
  private void startLocation() {
    //noinspection SimplifiableIfStatement
    if (activity != null && ContextCompat.checkSelfPermission(activity,
        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      if (!askedPermission && listener != null) {
        requestLocationPermission();
        askedPermission = true;
      }
    } else if (activity != null
        && GooglePlayServices.isAvailable(activity)
        && apiClient != null
        && locationRequest != null
        && apiClient.isConnected()) {
      LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    } else {
      reportLocationError();
    }
  }

  private void stopLocationUpdates() {
    if (apiClient != null && apiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }
  }

  /**
   * The first location is always accepted. After that the move must exceed significantDistance:
   * with 1000, a fix 1200 m away is accepted, while one 800 m or exactly 1000 m away is ignored.
   */
  private boolean isSignificantChange(Location location) {
    boolean updated = false;
    if (lastLocation == null) {
      Log.d("LocationActivityAbs", "Significant change location" + ", last location was null");
      updateLastLocation(location);
      updated = true;
    } else if (location.distanceTo(lastLocation) > significantDistance) {
      Log.d("LocationActivityAbs",
          "Significant change location" + ", with significant distance");
      updateLastLocation(location);
      updated = true;
    }
    return updated;
  }

  private void notifyLocation(Location location) {
    // Null is ignored, so setListener with no stored location notifies nobody.
    if (location != null) {
      if (listener != null) {
        listener.onLocationUpdate(location);
      }
      if (locationChangedListener != null) {
        locationChangedListener.onLocationChanged(location);
      }
    }
  }

  /**
   * Once any location is known, errors and timeouts stay silent, so the map keeps showing stations
   * for the old location.
   */
  private void reportLocationError() {
    if (lastLocation == null) {
      handler.removeCallbacks(timeoutTask);
      if (this.listener != null) {
        this.listener.onError(Error.LOCATION_ERROR);
      }
    }
  }

  @Override public void activate(OnLocationChangedListener onLocationChangedListener) {
    this.locationChangedListener = onLocationChangedListener;
  }

  @Override public void deactivate() {
    this.locationChangedListener = null;
  }
}
