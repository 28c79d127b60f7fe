/*
 * Hosts the main screen: a toolbar with a search bar, plus a map, a search list and a favorites
 * list, of which the bottom navigation shows one at a time. currentViewId holds the shown panel's
 * view id; it is saved and restored across recreation, and selectCurrentNavItem replays a click on
 * the matching tab so the navigation listener updates title, search bar and panel. Lifecycle,
 * result and permission callbacks are forwarded to the map view, and places chosen in the search
 * bar move the search list to their location.
 */
package fr.quaratra.fuelprices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.favorite.FavoritesView;
import fr.quaratra.fuelprices.listener.PlacesSearchListener;
import fr.quaratra.fuelprices.map.FuelStationsMapView;
import fr.quaratra.fuelprices.model.Place;
import fr.quaratra.fuelprices.search.SearchView;
import fr.quaratra.fuelprices.util.UiUtil;
import fr.quaratra.fuelprices.view.SearchBar;

public class MainActivity extends BaseActivity implements PlacesSearchListener {

  @BindView(R.id.toolbar) public Toolbar toolbar;
  @BindView(R.id.map) public FuelStationsMapView mapView;
  @BindView(R.id.fuel_station_list) public SearchView searchList;
  @BindView(R.id.favorite_station_list) public FavoritesView favoritesList;
  @BindView(R.id.navigation_view) public BottomNavigationView bottomNavigationView;

  /**
   * Added to the toolbar at runtime and visible only while the search tab is selected; this
   * activity receives its place results.
   */
  SearchBar searchBar;
  /**
   * Id of the panel now shown; 0 before any panel has been shown, which matches no panel, so the
   * map tab gets selected.
   */
  private int currentViewId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);

    // Create search bar
    searchBar = new SearchBar(this);
    searchBar.setVisibility(View.GONE);
    searchBar.setListener(this);
    toolbar.addView(searchBar);

    // Restore current view
    if (savedInstanceState != null) {
      // Restored before the tab is selected below, so the panel shown before recreation is
      // selected again.
      currentViewId = savedInstanceState.getInt("state:current_view");
    }
    // Init map
    mapView.onActivityCreated(this, savedInstanceState);

    // On bottom navigation click view visibility
    bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
      // Returns true for every id, unknown ones included, which keeps the tapped item shown as
      // selected.
      @Override public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.action_search:
            // Update toolbar title
            setTitle(null);
            searchBar.setVisibility(View.VISIBLE);
            // Show searchList
            showView(searchList);
            break;

          case R.id.action_map:
            // Update toolbar title
            setTitle(R.string.action_map);
            searchBar.setVisibility(View.GONE);
            // Show mapView
            showView(mapView);
            break;

          case R.id.action_favorites:
            // Update toolbar title
            setTitle(R.string.action_favorites);
            searchBar.setVisibility(View.GONE);
            // Show favoritesView
            showView(favoritesList);
            break;
        }
        return true;
      }
    });

    // Update current menu view
    selectCurrentNavItem();
  }

  /**
   * Maps currentViewId back to one of the three panels, or null when none matches, as on a fresh
   * start with id 0.
   */
  private View getCurrentView() {
    if (favoritesList.getId() == currentViewId) {
      return favoritesList;
    } else if (searchList.getId() == currentViewId) {
      return searchList;
    } else if (mapView.getId() == currentViewId) {
      return mapView;
    }
    return null;
  }

  /**
   * Selects through performClick on the tab's view so the same listener path runs as for a user
   * tap; any id other than favorites or search, including 0, falls back to the map.
   */
  private void selectCurrentNavItem() {
    if (favoritesList.getId() == currentViewId) {
      bottomNavigationView.findViewById(R.id.action_favorites).performClick();
    } else if (searchList.getId() == currentViewId) {
      bottomNavigationView.findViewById(R.id.action_search).performClick();
    } else {
      bottomNavigationView.findViewById(R.id.action_map).performClick();
    }
  }

  /**
   * Switches from the current panel to the new one. The previous view is null when nothing was
   * shown yet. A panel restored as current is still GONE from the layout, which shows the map:
   * the map gives way to it.
   */
  private void showView(View view) {
    // Read before currentViewId is overwritten at the end, so it is the panel being left.
    final View currentView = getCurrentView();
    if (currentView != view) {
      // view comes in and currentView gives way; on the first show currentView is null because
      // currentViewId still matches nothing.
      UiUtil.crossFade(this, view, currentView);
    } else if (view.getVisibility() == View.GONE) {
      UiUtil.crossFade(this, view, mapView);
    }
    // Update current view id
    currentViewId = view.getId();
  }

  @Override protected void onStart() {
    super.onStart();
    mapView.onActivityStarted(this);
  }

  @Override protected void onResume() {
    super.onResume();
    mapView.onActivityResumed(this);
  }

  @Override protected void onPause() {
    // The map is paused, stopped and destroyed before the superclass call, the reverse of start
    // and resume, which forward after it.
    mapView.onActivityPaused(this);
    super.onPause();
  }

  @Override protected void onStop() {
    mapView.onActivityStopped(this);
    super.onStop();
  }

  @Override protected void onDestroy() {
    mapView.onActivityDestroyed(this);
    super.onDestroy();
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    mapView.onLowMemory(this);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.menu_about:
        startActivity(new Intent(this, AboutActivity.class));
        break;
      case R.id.menu_open_source_licenses:
        startActivity(new Intent(this, OpenSourceLicensesActivity.class));
        break;
      default:
        // Unhandled ids are only logged; every item, handled or not, still goes to the superclass,
        // whose result is returned.
        Log.w("MainActivity", "menu item selected with id: " + item.getItemId() + " not handle.");
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mapView.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    mapView.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved next to the map's state so onCreate can bring back the same panel after rotation or
    // process death.
    outState.putInt("state:current_view", currentViewId);
    mapView.onActivitySaveInstanceState(this, outState);
  }

  @Override public void onPlaceError(String status, String message) {
    // Shows the place lookup's error message in a short snackbar on the content root.
    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
  }

  @Override public void onPlaceSelected(Place place) {
    // Only the search list follows the chosen place; the map is not moved here.
    searchList.updateLocation(place.getLocation());
  }
}
