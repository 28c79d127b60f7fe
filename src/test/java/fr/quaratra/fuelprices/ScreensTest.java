/*
 * Drives the station, street view, about and licences screens and MainActivity through
 * Robolectric, checking what each shows and which intents its menu items and buttons start. A
 * station, fetched from the backend or parsed from a JSON literal, is passed as its JSON string in
 * the launching intent. start builds and sets up the activity, then idles so asynchronous work
 * settles; nextStarted takes a started intent off the shadow's record; up taps the home item and
 * expects the activity to finish. The last test searches, recreates MainActivity and checks that
 * the list panel, its cards and the already shown permission prompt survive recreation.
 */
package fr.quaratra.fuelprices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.Marker;

import fr.quaratra.fuelprices.activity.AboutActivity;
import fr.quaratra.fuelprices.activity.MainActivity;
import fr.quaratra.fuelprices.activity.OpenSourceLicensesActivity;
import fr.quaratra.fuelprices.activity.StationActivity;
import fr.quaratra.fuelprices.activity.StreetViewActivity;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.network.Api;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The station, street view, about and licences screens, the main menu and recreation.
 */
public class ScreensTest extends AppCase {

  /**
   * A station as the backend gives it.
   */
  private static FuelStation station101() throws IOException {
    // Runs Api's favourites request for the single id 101 synchronously and takes element 0 of the
    // body array, so the backend the tests talk to must answer for that id.
    return Api.getInstance().getFavorites(Collections.singletonList(101L)).execute().body()[0];
  }

  private static Intent withStation(Class<? extends Activity> screen, FuelStation station) {
    // A screen reads its station back from this extra; without it both station screens finish at
    // once, as theStationScreensCloseWithoutAStation checks.
    return new Intent(context(), screen).putExtra("fuel_station", station.toJsonString());
  }

  private static Intent nextStarted(Activity activity) {
    // Robolectric removes the intent it returns, so each call after a click sees the intent that
    // click started and no earlier one.
    return shadowOf(activity).getNextStartedActivity();
  }

  private static <T extends Activity> T start(Class<T> screen, Intent intent) {
    // setup() takes the activity through create, start, post-create, resume and visible, so its
    // views and options menu exist; idle() then drains queued main-thread work before any
    // assertion.
    T activity = Robolectric.buildActivity(screen, intent).setup().get();
    idle();
    return activity;
  }

  private static void up(Activity activity) {
    shadowOf(activity).clickMenuItem(android.R.id.home);
    // Passing needs the home item's handler to call finish() on the activity.
    assertTrue(activity.isFinishing());
  }

  @Test public void theStationScreenShowsTheStationItsMapAndItsMenu() throws IOException {
    FuelStation station = station101();
    StationActivity activity = start(StationActivity.class, withStation(StationActivity.class, station));

    assertEquals(station.getBrand().getName(), activity.getTitle().toString());
    assertEquals(station.getAddress(), ((TextView) activity.findViewById(R.id.address)).getText().toString());
    assertEquals(View.GONE, activity.findViewById(R.id.actions).getVisibility());
    MapView mapView = activity.findViewById(R.id.map);
    GoogleMap[] map = new GoogleMap[1];
    // The one-element array holds the map because a lambda may only capture effectively final
    // locals; the callback runs during the idle() below.
    mapView.getMapAsync(googleMap -> map[0] = googleMap);
    idle();
    Marker marker = markers(mapView).get(0);
    assertEquals(station.getLatLng(), marker.getPosition());
    assertEquals(station.getLatLng(), map[0].getCameraPosition().target);

    MenuItem star = shadowOf(activity).getOptionsMenu().findItem(R.id.action_favorite);
    // The icon is compared by identity after the click, so toggling only has to put a different
    // Drawable object on the item.
    Drawable outlined = star.getIcon();
    shadowOf(activity).clickMenuItem(R.id.action_favorite);
    idle();
    // The tap must persist exactly one favourite, the station's id 101.
    assertEquals(Collections.singletonList(101L), new Persistence(context()).loadFavorites());
    assertNotSame(outlined, shadowOf(activity).getOptionsMenu().findItem(R.id.action_favorite).getIcon());

    shadowOf(activity).clickMenuItem(R.id.action_street_view);
    assertEquals(StreetViewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    shadowOf(activity).clickMenuItem(R.id.action_navigation);
    // This is the navigation click's intent, since the street view one was already taken off the
    // record by the call above.
    Intent navigation = nextStarted(activity);
    assertEquals(Intent.ACTION_VIEW, navigation.getAction());
    // The data string joins latitude and longitude as Java prints doubles; a station at 45.76 and
    // 4.83 would give google.navigation:q=45.76,4.83.
    assertEquals("google.navigation:q=" + station.getLatitude() + "," + station.getLongitude(),
        navigation.getDataString());
    up(activity);
  }

  @Test public void aStationWithoutCoordinatesShowsWithoutAMarker() {
    // The JSON has no latitude or longitude, so the screen must still open, take its title from
    // the brand name and leave the map without markers.
    FuelStation station = FuelStation.fromJsonString(
        "{\"id\":9,\"brand\":{\"name\":\"Carbulix\"},\"address\":\"1 rue\",\"prices\":[]}");
    StationActivity activity = start(StationActivity.class, withStation(StationActivity.class, station));
    assertEquals("Carbulix", activity.getTitle().toString());
    assertTrue(markers(activity.findViewById(R.id.map)).isEmpty());
  }

  @Test public void theStationScreensCloseWithoutAStation() {
    // create() alone is enough because both activities finish during onCreate when the station
    // extra is absent.
    assertTrue(Robolectric.buildActivity(StationActivity.class).create().get().isFinishing());
    assertTrue(Robolectric.buildActivity(StreetViewActivity.class).create().get().isFinishing());
  }

  @Test public void streetViewShowsThePanoramaAtTheStation() throws IOException {
    FuelStation station = station101();
    StreetViewActivity activity =
        start(StreetViewActivity.class, withStation(StreetViewActivity.class, station));
    SupportStreetViewPanoramaFragment fragment = (SupportStreetViewPanoramaFragment)
        activity.getSupportFragmentManager().findFragmentById(R.id.street_view);
    // The assertion sits inside the callback, so it only checks something if the panorama is
    // delivered during the idle() below.
    fragment.getStreetViewPanoramaAsync(panorama ->
        assertEquals(station.getLatLng(), panorama.getLocation().position));
    idle();
  }

  @Test public void theAboutButtonsStartTheirIntentsAndUpCloses() {
    AboutActivity activity = start(AboutActivity.class, new Intent(context(), AboutActivity.class));
    activity.findViewById(R.id.button_follow).performClick();
    assertEquals(Intent.ACTION_VIEW, nextStarted(activity).getAction());
    // Each idle() between clicks lets the previous click's queued work finish before the next
    // button is pressed.
    idle();
    activity.findViewById(R.id.button_contact).performClick();
    Intent chooser = nextStarted(activity);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The contact button wraps an ACTION_SENDTO email, carrying the app's subject string, in a
    // chooser under EXTRA_INTENT.
    Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, email.getAction());
    assertEquals(context().getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    idle();
    activity.findViewById(R.id.button_rate_app).performClick();
    assertTrue(nextStarted(activity).getDataString().contains("details?id="));
    up(activity);
  }

  @Test public void theLicencesShowAndUpCloses() {
    OpenSourceLicensesActivity activity =
        start(OpenSourceLicensesActivity.class, new Intent(context(), OpenSourceLicensesActivity.class));
    assertEquals(context().getString(R.string.open_source_licenses),
        ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    up(activity);
  }

  @Test public void theMainMenuOpensAboutAndTheLicences() {
    MainActivity activity = launchMain().get();
    shadowOf(activity).clickMenuItem(R.id.menu_about);
    assertEquals(AboutActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    shadowOf(activity).clickMenuItem(R.id.menu_open_source_licenses);
    assertEquals(OpenSourceLicensesActivity.class.getName(),
        nextStarted(activity).getComponent().getClassName());
  }

  @Test public void recreationKeepsThePanelTheListAndThePromptsAsked() {
    ActivityController<MainActivity> controller = launchMain();
    // The permission prompt was shown once; the user leaves it
    assertEquals(context().getString(R.string.message_location_permission_needed),
        snackbarText(controller.get()));
    controller.get().findViewById(R.id.action_search).performClick();
    idle();
    pickFirstSuggestion(typePlace(controller.get(), "Ly"));
    RecyclerView list = controller.get().findViewById(R.id.list);
    waitFor("cards", () -> list.getChildCount() > 0);

    // recreate() destroys the activity and builds a new one from its saved state, so the instance
    // must be read again from the controller.
    controller.recreate();
    idle();
    MainActivity activity = controller.get();
    assertTrue(activity.findViewById(R.id.fuel_station_list).isShown());
    assertFalse(activity.findViewById(R.id.map).isShown());
    // The three cards of the "Ly" search must be restored, the same count SearchPanelTest expects
    // for that search.
    assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    // A null snackbar shows the permission prompt, shown once before recreation, is not asked
    // again.
    assertEquals(null, snackbarText(activity));
  }
}
