package fr.quaratra.fuelprices;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import fr.quaratra.fuelprices.activity.MainActivity;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.Prediction;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.BackendServer;
import stubs.PlacesServer;

/**
 * What the tests and the start share: the server replacements, the device (Play services, the
 * location permission, fixes) and waiting as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

  static {
    System.setProperty("fuelprices.api.url", BackendServer.start());
    System.setProperty("fuelprices.maps.url", PlacesServer.start());
  }

  static final double PARIS_LATITUDE = 48.856614;
  static final double PARIS_LONGITUDE = 2.352222;

  /**
   * A device with Google Play services, as the app expects one.
   */
  @Before public void installPlayServices() {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.google.android.gms";
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = info.packageName;
    info.applicationInfo.enabled = true;
    shadowOf(context().getPackageManager()).installPackage(info);
  }

  /**
   * Runs what the last step posted (ButterKnife's debouncing re-enables clicks that way), then
   * brings the network back.
   */
  @After public void settle() {
    idle();
    BackendServer.setOutage(0);
    PlacesServer.setOutage(0);
  }

  static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  static void grantLocation() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION);
  }

  static ActivityController<MainActivity> launchMain() {
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class).setup();
    idle();
    return controller;
  }

  /**
   * The device's location fix at a position; the main looper delivers it.
   */
  static void fix(double latitude, double longitude) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setAccuracy(5);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(System.nanoTime());
    LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).simulateLocation(location);
  }

  /**
   * Runs the main looper, with time moving on as it does on a device (Picasso and the network
   * answer on their own threads).
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
  }

  static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("Timed out waiting for " + what);
      }
      idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    idle();
  }

  /**
   * Types in the search bar and waits for the suggested places.
   */
  static AutoCompleteTextView typePlace(Activity activity, String input) {
    AutoCompleteTextView bar = activity.findViewById(R.id.edit_text);
    bar.setText(input);
    waitFor("suggestions", () -> bar.getAdapter().getCount() > 0);
    return bar;
  }

  /**
   * Picks the first suggestion as the user would; returns its text.
   */
  static String pickFirstSuggestion(AutoCompleteTextView bar) {
    String picked = ((Prediction) bar.getAdapter().getItem(0)).getDescription();
    bar.getOnItemClickListener().onItemClick(null, null, 0, 0);
    return picked;
  }

  static MapView mapViewOf(Activity activity) {
    return activity.findViewById(R.id.mvMapView);
  }

  /**
   * The markers shown on a map, as the user sees them.
   */
  static List<Marker> markers(MapView mapView) {
    List<Marker> result = new ArrayList<>();
    for (int i = 0; i < mapView.getChildCount(); i++) {
      if (mapView.getChildAt(i).getTag() instanceof Marker) {
        result.add((Marker) mapView.getChildAt(i).getTag());
      }
    }
    return result;
  }

  static List<Long> markerStationIds(MapView mapView) {
    List<Long> ids = new ArrayList<>();
    for (Marker marker : markers(mapView)) {
      ids.add(FuelStation.fromJsonString(marker.getSnippet()).getId());
    }
    return ids;
  }

  /**
   * The text of the snackbar on screen, or null.
   */
  static String snackbarText(Activity activity) {
    TextView text = findShown(activity.getWindow().getDecorView(), R.id.snackbar_text);
    return text != null ? text.getText().toString() : null;
  }

  static void clickSnackbarAction(Activity activity) {
    findShown(activity.getWindow().getDecorView(), R.id.snackbar_action).performClick();
    idle();
  }

  static String snackbarAction(Activity activity) {
    TextView action = findShown(activity.getWindow().getDecorView(), R.id.snackbar_action);
    return action != null ? action.getText().toString() : null;
  }

  /**
   * The last shown view with that id in the tree.
   */
  @SuppressWarnings("unchecked")
  static <T extends View> T findShown(View view, int id) {
    T found = null;
    if (view.getId() == id && view.isShown()) {
      found = (T) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T child = findShown(((ViewGroup) view).getChildAt(i), id);
        if (child != null) {
          found = child;
        }
      }
    }
    return found;
  }
}
