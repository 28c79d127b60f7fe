/*
 * Drives the favorites tab of MainActivity against the backend replacement. Each test saves
 * favorite station ids, launches the activity, opens the tab, and then waits for cards, the empty
 * text or an error snackbar. The ids must already be in Persistence at launch, and openFavorites
 * sets the shared fields, so every test calls it first.
 */
package fr.quaratra.fuelprices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fr.quaratra.fuelprices.activity.MainActivity;
import fr.quaratra.fuelprices.activity.StationActivity;
import fr.quaratra.fuelprices.adapter.CardsListAdapter;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.model.FuelStation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import stubs.BackendServer;

/**
 * The favorites panel, from MainActivity's favorites tab.
 */
public class FavoritesPanelTest extends AppCase {

  private MainActivity activity;
  private View panel;
  private RecyclerView list;

  /**
   * With no argument it saves an empty list, which the empty-text test relies on. The panel and
   * list lookups run only after the tab click and an idle.
   */
  private void openFavorites(Long... saved) {
    new Persistence(context()).saveFavorites(new ArrayList<>(Arrays.asList(saved)));
    activity = launchMain().get();
    activity.findViewById(R.id.action_favorites).performClick();
    idle();
    panel = activity.findViewById(R.id.favorite_station_list);
    list = panel.findViewById(R.id.favorite_list);
  }

  /**
   * Reads the adapter's stations rather than the laid-out views, so the order it returns is the
   * adapter's order.
   */
  private List<Long> shownIds() {
    List<Long> ids = new ArrayList<>();
    for (FuelStation station : ((CardsListAdapter) list.getAdapter()).getStations()) {
      ids.add(station.getId());
    }
    return ids;
  }

  @Test public void theSavedFavoritesAreFetchedAndListed() {
    openFavorites(404L, 101L);
    waitFor("cards", () -> list.isShown() && list.getAdapter().getItemCount() == 2);
    // 404 coming before 101 shows that the list keeps the saved order instead of sorting by id.
    assertEquals(Arrays.asList(404L, 101L), shownIds());
  }

  @Test public void noFavoriteShowsTheEmptyText() {
    openFavorites();
    assertTrue(panel.findViewById(R.id.favorite_empty).isShown());
    assertFalse(list.isShown());
  }

  @Test public void aFailureOffersARetryThatFetchesAgain() {
    BackendServer.setOutage(-1);
    openFavorites(101L);
    waitFor("the error", () -> snackbarText(activity) != null);
    assertEquals(context().getString(R.string.snackbar_retry_btn), snackbarAction(activity));

    // The outage is lifted before the retry so that the second fetch succeeds; settle also lifts
    // it after each test.
    BackendServer.setOutage(0);
    clickSnackbarAction(activity);
    waitFor("cards", () -> list.isShown() && list.getChildCount() == 1);
  }

  @Test public void anHttpErrorIsShownAsAnErrorNotAsNoFavorite() {
    BackendServer.setOutage(503);
    openFavorites(101L);
    waitFor("the error", () -> context().getString(R.string.service_unavailable)
        .equals(snackbarText(activity)));
    assertFalse(panel.findViewById(R.id.favorite_empty).isShown());
  }

  @Test public void unstarringACardReloadsTheListWithoutIt() {
    openFavorites(101L, 201L);
    waitFor("cards", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
    // The first card is station 101, so unstarring it leaves 201 as the only station, both saved
    // and listed.
    list.getChildAt(0).findViewById(R.id.action_favorite).performClick();
    waitFor("the reloaded list", () -> list.getAdapter().getItemCount() == 1);
    assertEquals(Arrays.asList(201L), new Persistence(context()).loadFavorites());
    assertEquals(Arrays.asList(201L), shownIds());
  }

  @Test public void aCardOpensTheStationAndItsDirectionsButtonAMapsApp() {
    openFavorites(101L);
    waitFor("cards", () -> list.getChildCount() == 1);
    list.getChildAt(0).performClick();
    // getNextStartedActivity removes the intent it returns, so the next call sees only the
    // directions intent.
    assertEquals(StationActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    list.getChildAt(0).findViewById(R.id.action_directions).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The geo: prefix matches the URI form built by MapsHelper.openLocation, followed by the
    // station's latitude.
    assertTrue(intent.getData().toString().startsWith("geo:48.8"));
  }
}
