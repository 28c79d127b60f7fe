/*
 * Sends LocationPresenter three fixes along one meridian and counts those that reach the
 * listener's onLocationUpdate, then reads back what Persistence kept; the other listener callbacks
 * do nothing.
 */
package fr.quaratra.fuelprices.map;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.google.android.gms.common.api.Status;

import fr.quaratra.fuelprices.AppCase;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.model.Error;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A fix starts a new search only beyond 1000 m from the last accepted one.
 */
public class SignificantChangeTest extends AppCase {

  private static Location at(double latitude) {
    Location location = new Location("gps");
    location.setLatitude(latitude);
    // Longitude stays at 2.0, so fixes differ only in latitude; at about 111 km to a degree,
    // 0.0054 degrees is about 600 m.
    location.setLongitude(2.0);
    return location;
  }

  @Test public void onlyFixesBeyondOneKilometreFromTheLastAcceptedOneAreForwarded() {
    LocationPresenter presenter =
        new LocationPresenter(new Persistence(RuntimeEnvironment.getApplication()));
    List<Location> forwarded = new ArrayList<>();
    presenter.setListener(new LocationListener() {
      @Override public void onPermissionRequired(String[] permissions, int permissionCode) {
      }

      @Override public void onResolutionRequired(Status status, int resolutionCode) {
      }

      @Override public void onError(Error error) {
      }

      @Override public void onLocationUpdate(Location location) {
        forwarded.add(location);
      }
    });

    presenter.onLocationChanged(at(48.0));
    // 600 m north, then 1200 m north of the first fix
    presenter.onLocationChanged(at(48.0054));
    // Only one of the first two fixes reaches the listener, the 600 m move being under the 1000 m
    // limit.
    assertEquals(1, forwarded.size());
    // This fix is 1200 m from the first but only 600 m from the second, so forwarding it shows
    // distance is measured from the last accepted fix, not the last received.
    presenter.onLocationChanged(at(48.0108));
    assertEquals(2, forwarded.size());
    // The forwarded fix is also what Persistence keeps as the last location; the 1e-9 delta allows
    // for double rounding.
    assertEquals(48.0108, new Persistence(RuntimeEnvironment.getApplication()).loadLastLocation().getLatitude(), 1e-9);
  }
}
