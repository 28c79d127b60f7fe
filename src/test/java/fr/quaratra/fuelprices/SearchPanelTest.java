/*
 * Before each test, MainActivity is launched with a saved last location and the search tab opened,
 * and the panel and list fields point at that run's views. Tests type a place prefix, pick the
 * first suggestion and wait for cards, then check card contents, favourites, the sort filter and
 * error snackbars. BackendServer and PlacesServer fail through setOutage: the tests use -1 for a
 * failed call, an HTTP status such as 503 for an error response, and 0 to restore answers.
 */
package fr.quaratra.fuelprices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import fr.quaratra.fuelprices.activity.MainActivity;
import fr.quaratra.fuelprices.activity.StationActivity;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.view.FuelStationCardView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendServer;
import stubs.PlacesServer;

/**
 * The search panel and the station cards, from MainActivity's search tab.
 */
public class SearchPanelTest extends AppCase {

  private MainActivity activity;
  private View panel;
  private RecyclerView list;

  /**
   * Saves the user's last location, from which the cards measure their distance: central Lyon.
   */
  private static void saveLyonAsLastLocation() {
    Location last = new Location("saved");
    last.setLatitude(45.764043);
    last.setLongitude(4.835659);
    new Persistence(context()).saveLastLocation(last);
  }

  @Before public void openSearchTab() {
    // Saved before launchMain, so the location is already stored when the first search runs.
    saveLyonAsLastLocation();
    activity = launchMain().get();
    activity.findViewById(R.id.action_search).performClick();
    idle();
    panel = activity.findViewById(R.id.fuel_station_list);
    list = panel.findViewById(R.id.list);
  }

  private String searchPlace(String input) {
    // pickFirstSuggestion returns the chosen suggestion's text, which the card test checks starts
    // with Lyon.
    return pickFirstSuggestion(typePlace(activity, input));
  }

  private void waitForCards() {
    // isShown needs the list and every ancestor visible, and a child count above zero means a card
    // is laid out, not only held by the adapter.
    waitFor("cards", () -> list.isShown() && list.getChildCount() > 0);
  }

  private FuelStationCardView card(int index) {
    // getChildAt indexes laid-out children, which need not match adapter positions once the list
    // scrolls, so the second card below is reached by adapter position instead.
    return (FuelStationCardView) list.getChildAt(index);
  }

  private String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  @Test public void theSearchTabShowsTheBarAndTheEmptyList() {
    assertTrue(activity.findViewById(R.id.edit_text).isShown());
    assertTrue(panel.isShown());
    assertTrue(panel.findViewById(R.id.empty).isShown());
    assertFalse(activity.findViewById(R.id.map).isShown());
  }

  @Test public void pickingASuggestedPlaceListsTheStationsNearItAsCards() {
    assertTrue(searchPlace("Ly").startsWith("Lyon"));
    waitForCards();

    assertEquals(3, list.getAdapter().getItemCount());
    FuelStationCardView first = card(0);
    assertFalse(text(first, R.id.title).isEmpty());
    assertFalse(text(first, R.id.address).isEmpty());
    assertTrue(text(first, R.id.distance).endsWith(" m"));
    list.scrollToPosition(1);
    idle();
    View second = list.findViewHolderForAdapterPosition(1).itemView;
    // The nearest card shows metres and the next kilometres, so the unit follows the distance from
    // the saved location.
    assertTrue(text(second, R.id.distance).endsWith(" km"));
    // Petrolia's prices are of 12/05 07:45 and 13/05 14:30: the newest, on a 24-hour clock
    assertEquals("13/05/2024 - 14:30:00", text(second, R.id.updated_at));
    assertFalse(text(first, R.id.updated_at).isEmpty());
    assertTrue(text(first, R.id.diesel_price).endsWith("\u20ac"));
  }

  /**
   * On a screen that shows both cards, so both are bound before either star is tapped.
   */
  @Config(qualifiers = "h900dp")
  @Test public void twoStarsOnOneListAreBothInTheFavorites() {
    searchPlace("Ly");
    waitFor("two cards", () -> list.getChildCount() > 1);
    card(0).findViewById(R.id.action_favorite).performClick();
    card(1).findViewById(R.id.action_favorite).performClick();
    activity.findViewById(R.id.action_favorites).performClick();
    RecyclerView favorites = activity.findViewById(R.id.favorite_list);
    // Two items in the favourites list show the second tap added to the stored favourites instead
    // of replacing the first.
    waitFor("both favorites", () -> favorites.isShown() && favorites.getAdapter().getItemCount() == 2);
  }

  @Test public void aPlaceWithoutStationsShowsTheEmptyText() {
    searchPlace("Orl");
    waitFor("the empty text", () -> panel.findViewById(R.id.empty).isShown());
    // Empty text visible and list hidden: a place with no station nearby is not treated as an
    // error.
    assertFalse(list.isShown());
  }

  @Test public void aFailedSearchOffersARetryThatSearchesAgain() {
    BackendServer.setOutage(-1);
    searchPlace("Ly");
    waitFor("the error", () -> snackbarText(activity) != null);
    assertEquals(context().getString(R.string.action_retry), snackbarAction(activity));

    BackendServer.setOutage(0);
    // The retry action runs the same search again without a new pick, and with the backend
    // answering it lists the three cards.
    clickSnackbarAction(activity);
    waitForCards();
    assertEquals(3, list.getAdapter().getItemCount());

    // An HTTP error is an error too, not an empty result
    BackendServer.setOutage(503);
    searchPlace("Ly");
    waitFor("the HTTP error", () -> context().getString(R.string.service_unavailable)
        .equals(snackbarText(activity)));
    // The empty text staying hidden shows the 503 was not taken for a place without stations.
    assertFalse(panel.findViewById(R.id.empty).isShown());
  }

  @Test public void aCardShowsTheDistanceOnceTheUserIsLocated() {
    // Removing the "last_location" key from the "preferences" file (mode 0 is MODE_PRIVATE) leaves
    // no saved location, and commit() writes it before the search starts.
    context().getSharedPreferences("preferences", 0).edit().remove("last_location").commit();
    searchPlace("Ly");
    waitForCards();
    // Without a location the distance view is hidden rather than showing a value.
    assertFalse(card(0).findViewById(R.id.distance).isShown());

    saveLyonAsLastLocation();
    // A second search binds the cards again, now with a saved location, which makes the distance
    // appear.
    searchPlace("Ly");
    waitFor("the distance", () -> card(0).findViewById(R.id.distance).isShown());
  }

  @Test public void aFailedPlaceLookUpShowsItsMessage() {
    AutoCompleteTextView bar = typePlace(activity, "Ly");
    // The outage starts after typing, so the suggestions arrive but the lookup of the picked place
    // fails.
    PlacesServer.setOutage(-1);
    pickFirstSuggestion(bar);
    waitFor("the message", () -> snackbarText(activity) != null);
    assertFalse(list.isShown());

    // An HTTP error has no body: its status line is the message
    PlacesServer.setOutage(503);
    pickFirstSuggestion(bar);
    waitFor("the HTTP error", () -> "Service Unavailable".equals(snackbarText(activity)));
  }

  @Test public void theListFilterSearchesAgainAndCancelChangesNothing() {
    searchPlace("Ly");
    waitForCards();
    String nearest = text(card(0), R.id.title);

    panel.findViewById(R.id.fab).performClick();
    idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // Cancelling the filter dialog must leave the order alone: the nearest station stays first.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertEquals(nearest, text(card(0), R.id.title));

    panel.findViewById(R.id.fab).performClick();
    idle();
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((Spinner) dialog.findViewById(R.id.sort_by_spinner)).setSelection(1);
    idle();
    // Confirming after item 1 of the sort spinner was chosen must search again, seen when the
    // first card's title no longer matches the nearest station's.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor("the new order", () -> list.getChildCount() > 0
        && !text(card(0), R.id.title).equals(nearest));
  }

  @Test public void cardsOpenTheStationGiveDirectionsAndToggleTheFavorite() {
    searchPlace("Ly");
    waitForCards();
    FuelStationCardView first = card(0);

    first.performClick();
    Intent station = shadowOf(activity).getNextStartedActivity();
    assertEquals(StationActivity.class.getName(), station.getComponent().getClassName());

    first.findViewById(R.id.action_directions).performClick();
    Intent directions = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, directions.getAction());
    // Lyon's latitude starts with 45.7, so the directions URI must carry a coordinate from this
    // search.
    assertTrue(directions.getData().toString().contains("45.7"));

    ImageButton star = first.findViewById(R.id.action_favorite);
    Drawable notFavorite = star.getDrawable();
    star.performClick();
    assertEquals(1, new Persistence(context()).loadFavorites().size());
    // Each tap stores or removes the station in Persistence and swaps the star's drawable.
    assertNotSame(notFavorite, star.getDrawable());
    star.performClick();
    assertTrue(new Persistence(context()).loadFavorites().isEmpty());
    // assertSame requires the card to put back the very Drawable it showed before; the not-null
    // check keeps two nulls from passing.
    assertSame(notFavorite, star.getDrawable());
    assertNotNull(notFavorite);
  }
}
