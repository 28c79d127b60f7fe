/*
 * Exercises MainActivity's map panel on a Robolectric device with the backend replacement. It
 * covers the permission and location-settings prompts, the fix timeout, search errors, markers and
 * their window, the filter dialog, and missing or disabled Play services. Tests that need stations
 * go through startWithFix, which grants the permission, launches, feeds the Paris fix and waits
 * until the filter button becomes visible, the sign that the search has answered. Prompts are
 * driven by clicking snackbar actions and then feeding permission or activity results back by
 * hand.
 */
package fr.quaratra.fuelprices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import fr.quaratra.fuelprices.activity.MainActivity;
import fr.quaratra.fuelprices.activity.StationActivity;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.Search;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.BackendServer;

/**
 * The map panel: nearby stations, location prompts, errors, the station window, the filter and
 * Google Play services missing, from MainActivity as the app starts it.
 */
public class MapPanelTest extends AppCase {

  private MainActivity activity;

  private MainActivity startWithFix() {
    grantLocation();
    activity = launchMain().get();
    fix(PARIS_LATITUDE, PARIS_LONGITUDE);
    waitForStations();
    return activity;
  }

  private void waitForStations() {
    View fab = activity.findViewById(R.id.map).findViewById(R.id.fab);
    waitFor("stations on the map", () -> fab.getVisibility() == View.VISIBLE);
  }

  /**
   * getMapAsync hands the map to a callback on the main looper, so the idle lets that callback
   * run. The one-slot array carries the map out of the lambda, and null comes back if the callback
   * never ran.
   */
  private GoogleMap googleMap() {
    GoogleMap[] map = new GoogleMap[1];
    mapViewOf(activity).getMapAsync(googleMap -> map[0] = googleMap);
    idle();
    return map[0];
  }

  @Test public void aFixShowsTheNearbyStationsAndFitsTheCamera() {
    grantLocation();
    activity = launchMain().get();
    View loader = activity.findViewById(R.id.loader);
    fix(PARIS_LATITUDE, PARIS_LONGITUDE);
    // The fix's delivery sends the search
    shadowOf(Looper.getMainLooper()).runOneTask();
    // Running only that one task catches the loader while the search is in flight, before the
    // answer hides it.
    assertEquals(View.VISIBLE, loader.getVisibility());
    waitForStations();

    assertEquals(View.GONE, loader.getVisibility());
    MapView mapView = mapViewOf(activity);
    // The Paris fix gets stations 101 to 103 from the backend replacement, in this order.
    assertEquals(Arrays.asList(101L, 102L, 103L), markerStationIds(mapView));
    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
    for (Marker marker : markers(mapView)) {
      bounds.include(marker.getPosition());
      assertEquals(FuelStation.fromJsonString(marker.getSnippet()).getBrand().getName(),
          marker.getTitle());
    }
    // The camera target equals the centre of the bounds built from every marker, so the camera was
    // fitted to all the stations.
    assertEquals(bounds.build().getCenter(), googleMap().getCameraPosition().target);
  }

  @Test public void theSavedLastLocationStartsTheSearchWithoutAFix() {
    android.location.Location saved = new android.location.Location("saved");
    saved.setLatitude(45.764043);
    saved.setLongitude(4.835659);
    // Only a saved last location is given, no fix. Its stations, 201 to 203, differ from the Paris
    // set, which shows that the search used the saved location.
    new Persistence(context()).saveLastLocation(saved);
    grantLocation();
    activity = launchMain().get();
    waitForStations();
    assertEquals(Arrays.asList(201L, 202L, 203L), markerStationIds(mapViewOf(activity)));
  }

  @Test public void withoutThePermissionEnableAsksForItAndAGrantStartsLocation() {
    activity = launchMain().get();
    assertEquals(context().getString(R.string.message_location_permission_needed),
        snackbarText(activity));
    assertEquals(context().getString(R.string.btn_enable), snackbarAction(activity));

    clickSnackbarAction(activity);
    // 81 is the activity's request code for the location permission, and the results fed back
    // below must carry the same code.
    assertEquals(81, shadowOf(activity).getLastRequestedPermission().requestCode);
    // A refusal asks again
    activity.onRequestPermissionsResult(81,
        new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
        new int[] {PackageManager.PERMISSION_DENIED});
    // A second of looper time lets the prompt come back after the refusal, before its action is
    // clicked again.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    ShadowActivity.PermissionsRequest refused = shadowOf(activity).getLastRequestedPermission();
    clickSnackbarAction(activity);
    // A different request object proves that the click asked again instead of leaving the refused
    // request as the last one.
    assertNotSame(refused, shadowOf(activity).getLastRequestedPermission());
    // The permission is granted in the shadow before the result is delivered, so any check the
    // activity makes afterwards sees it.
    grantLocation();
    activity.onRequestPermissionsResult(81,
        new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
        new int[] {PackageManager.PERMISSION_GRANTED});
    fix(PARIS_LATITUDE, PARIS_LONGITUDE);
    waitForStations();
    assertEquals(3, markers(mapViewOf(activity)).size());
  }

  @Test public void locationOffOffersTheSettingsAndLocationStartsOnReturn() {
    grantLocation();
    LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setLocationEnabled(false);
    activity = launchMain().get();
    assertEquals(context().getString(R.string.btn_enable), snackbarAction(activity));

    clickSnackbarAction(activity);
    ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
    Intent settings = resolution.intent;
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    // 8000 is the request code for the location settings screen; each result below is delivered
    // back against that screen's intent.
    assertEquals(8000, resolution.requestCode);
    // A cancel offers the prompt again
    shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    clickSnackbarAction(activity);
    settings = shadowOf(activity).getNextStartedActivityForResult().intent;
    shadowOf(manager).setLocationEnabled(true);
    // Location is enabled before the OK result, so the restarted location request can receive the
    // fix that follows.
    shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent());
    idle();
    fix(PARIS_LATITUDE, PARIS_LONGITUDE);
    waitForStations();
    assertEquals(3, markers(mapViewOf(activity)).size());
  }

  @Test public void noFixWithinTenSecondsGivesTheLocationError() {
    grantLocation();
    activity = launchMain().get();
    // Ten seconds of looper time with no fix is enough to bring up the location error snackbar.
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    assertEquals(context().getString(R.string.location_error), snackbarText(activity));
  }

  @Test public void aFailingSearchShowsItsErrorAndRetrySearchesAgain() {
    BackendServer.setOutage(503);
    grantLocation();
    activity = launchMain().get();
    fix(PARIS_LATITUDE, PARIS_LONGITUDE);
    waitFor("the error", () -> snackbarText(activity) != null);
    // A 503 from the backend replacement shows the service-unavailable text with a retry action.
    assertEquals(context().getString(R.string.service_unavailable), snackbarText(activity));
    assertEquals(context().getString(R.string.btn_retry), snackbarAction(activity));

    BackendServer.setOutage(0);
    clickSnackbarAction(activity);
    waitForStations();
    assertEquals(3, markers(mapViewOf(activity)).size());
  }

  @Test public void tappingAMarkerShowsItsWindowWhichOpensTheStation() {
    startWithFix();
    MapView mapView = mapViewOf(activity);
    Marker marker = markers(mapView).get(0);
    // Each marker view carries its Marker as its tag, so findViewWithTag finds the view to click.
    mapView.findViewWithTag(marker).performClick();
    idle();

    TextView brand = mapView.findViewById(R.id.marker_brand);
    assertEquals(marker.getTitle(), brand.getText().toString());
    TextView diesel = mapView.findViewById(R.id.diesel_price);
    // The first marker is station 101, and its diesel price text starts with 1.789.
    assertTrue(diesel.getText().toString().startsWith("1.789"));
    // The last child of the map view is taken to be the marker's window, and clicking it opens
    // StationActivity.
    mapView.getChildAt(mapView.getChildCount() - 1).performClick();
    idle();

    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(StationActivity.class.getName(), started.getComponent().getClassName());
    // The station is passed to StationActivity as JSON in the fuel_station extra.
    assertEquals(101L, FuelStation.fromJsonString(started.getStringExtra("fuel_station")).getId());
  }

  private AlertDialog openFilter() {
    activity.findViewById(R.id.map).findViewById(R.id.fab).performClick();
    idle();
    // ShadowDialog returns the newest dialog, so nothing else may open a dialog between the click
    // and this lookup.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    return (AlertDialog) dialog;
  }

  @Test public void theFilterSearchesAgainAndIsKeptForTheNextStart() {
    startWithFix();
    AlertDialog dialog = openFilter();
    ((Spinner) dialog.findViewById(R.id.sort_by_spinner)).setSelection(1);
    ((SeekBar) dialog.findViewById(R.id.distance_seek_bar)).setProgress(12);
    idle();
    // Progress 12 shows as 10 in the label, and 10 is also the distance saved below.
    assertEquals(context().getString(R.string.dialog_filter_distance_label, 10),
        ((TextView) dialog.findViewById(R.id.distance_text)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    waitForStations();

    // Sorting by price, spinner index 1, at 10 brings in station 104 and reorders the set.
    assertEquals(Arrays.asList(104L, 102L, 101L, 103L), markerStationIds(mapViewOf(activity)));
    Search saved = new Persistence(context()).loadLastSearch();
    assertEquals("price", saved.getSort());
    assertEquals(10, saved.getDistance());
  }

  @Test public void theFilterOpensOnTheKeptDistance() {
    Search kept = new Search();
    kept.setDistance(15);
    new Persistence(context()).saveLastSearch(kept);
    startWithFix();
    // A kept distance of 15 opens the seek bar at progress 15.
    assertEquals(15, ((SeekBar) openFilter().findViewById(R.id.distance_seek_bar)).getProgress());
  }

  @Test public void cancellingTheFilterChangesNothing() {
    startWithFix();
    AlertDialog dialog = openFilter();
    ((SeekBar) dialog.findViewById(R.id.distance_seek_bar)).setProgress(30);
    // Cancelling after moving the seek bar to 30 leaves the button, the markers and the saved
    // search as they were. Nothing was ever saved, so loading the last search gives null.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.map).findViewById(R.id.fab).getVisibility());
    assertEquals(Arrays.asList(101L, 102L, 103L), markerStationIds(mapViewOf(activity)));
    assertEquals(null, new Persistence(context()).loadLastSearch());
  }

  @Test public void missingPlayServicesShowsTheErrorDialog() {
    // Removing the Play services package that installPlayServices added makes the activity show
    // its error dialog.
    shadowOf(context().getPackageManager()).deletePackage("com.google.android.gms");
    grantLocation();
    activity = launchMain().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
  }

  @Test public void disabledPlayServicesOffersTheirResolution() {
    context().getPackageManager().setApplicationEnabledSetting(
        "com.google.android.gms", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
    grantLocation();
    activity = launchMain().get();
    // A disabled Play services package leads to a resolution activity started for result with code
    // 9000.
    assertEquals(9000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
  }
}
