/*
 * Checks the first screen MainActivity shows when Robolectric starts the app from its manifest
 * with no permission or fix. The map panel is selected in a three-item bottom navigation, the
 * toolbar carries the map title, and the list and favorites panels are hidden.
 */
package fr.quaratra.fuelprices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;

import fr.quaratra.fuelprices.activity.MainActivity;

import org.junit.Test;

/**
 * The app as Robolectric starts it from the manifest.
 */
public class LaunchTest extends AppCase {

  @Test public void theAppStartsOnTheMapPanelWithTheBottomNavigation() {
    // The application object being FuelPricesApplication shows that the manifest's application
    // class ran, not a default one.
    assertTrue(context() instanceof FuelPricesApplication);
    MainActivity activity = launchMain().get();

    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    assertTrue(toolbar.isShown());
    assertEquals(context().getString(R.string.action_map), toolbar.getTitle().toString());
    BottomNavigationView navigation = activity.findViewById(R.id.navigation_view);
    assertTrue(navigation.isShown());
    assertEquals(3, navigation.getMenu().size());
    assertEquals(R.id.action_map, navigation.getSelectedItemId());
    assertTrue(activity.findViewById(R.id.map).isShown());
    assertTrue(activity.findViewById(R.id.mvMapView).isShown());
    assertFalse(activity.findViewById(R.id.fuel_station_list).isShown());
    assertFalse(activity.findViewById(R.id.favorite_station_list).isShown());
  }
}
