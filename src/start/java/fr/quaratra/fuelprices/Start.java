package fr.quaratra.fuelprices;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import fr.quaratra.fuelprices.model.FuelStation;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MainActivity launched in Robolectric, the Android host here, through the real
 * manifest, FuelPricesApplication and resources, with the server replacements running. The user
 * grants the location permission and the device gets a fix at the position given on the command
 * line; it waits for the search, saves a screenshot to target/start.png and prints the stations
 * shown on the map. It asserts nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppCase {

  public static void main(String[] args) {
    System.setProperty("start.latitude", args.length > 0 ? args[0] : "48.8566");
    System.setProperty("start.longitude", args.length > 1 ? args[1] : "2.3522");
    Result result = new JUnitCore().run(Start.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test public void start() throws Exception {
    grantLocation();
    Activity activity = launchMain().get();
    fix(Double.parseDouble(System.getProperty("start.latitude", "48.8566")),
        Double.parseDouble(System.getProperty("start.longitude", "2.3522")));
    View filter = activity.findViewById(R.id.map).findViewById(R.id.fab);
    waitFor("the search", () -> filter.getVisibility() == View.VISIBLE);
    MapView mapView = mapViewOf(activity);
    // Picasso's icons and the layout
    for (int i = 0; i < 10; i++) {
      idle();
    }

    View screen = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
        Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    System.out.println(markers(mapView).size() + " stations around " + System.getProperty(
        "start.latitude") + ", " + System.getProperty("start.longitude") + ":");
    for (Marker marker : markers(mapView)) {
      FuelStation station = FuelStation.fromJsonString(marker.getSnippet());
      System.out.println(station.getId() + " " + station.getBrand().getName() + ", "
          + station.getAddress() + ", " + station.getCity() + ": " + station.getHumanDistance(activity));
    }
    System.out.println("Screenshot: target/start.png");
  }
}
