/*
 * Checks model and helper rules directly, mostly without screens. It covers how Error maps status
 * codes, names, JSON bodies and exceptions, and how FuelStation derives its distance text from the
 * saved last location, its last-update text and its location. It also covers price text, favorites
 * persistence and fuel-type toggling in Search.
 */
package fr.quaratra.fuelprices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;
import android.widget.TextView;

import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.FuelStationPrice;
import fr.quaratra.fuelprices.model.Search;
import fr.quaratra.fuelprices.presenter.FuelStationPresenter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;

/**
 * The rules the screens rest on: errors, distances and coordinates, prices, favorites, fuel types.
 */
public class RulesTest extends AppCase {

  /**
   * Builds an okhttp response for Error.fromResponse. A null type leaves the body without a media
   * type, as in the second 503 case below.
   */
  private static okhttp3.Response response(int code, String type, String body) {
    return new okhttp3.Response.Builder()
        .request(new Request.Builder().url("http://127.0.0.1/").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("error")
        .body(ResponseBody.create(type != null ? MediaType.parse(type) : null, body.getBytes()))
        .build();
  }

  @Test public void errorsMapFromCodesNamesAndThrowables() throws Exception {
    assertSame(Error.NOT_FOUND, Error.find(404));
    assertSame(Error.INTERNAL_SERVER, Error.find(504));
    assertSame(Error.BAD_REQUEST, Error.find(418));
    try {
      Error.find(302);
      fail();
    } catch (Exception expected) {
      // below 400 no error matches
    }
    assertSame(Error.UNAUTHORIZED, Error.findByName("unauthorized"));
    try {
      Error.findByName("location");
      fail();
    } catch (Exception expected) {
      // LOCATION_ERROR is not a server's error
    }

    String json = "{\"status\":401,\"error_code\":\"unauthorized\",\"error\":\"Who?\"}";
    // The JSON error_code decides the error over the HTTP 500 status, and the error field becomes
    // the message.
    Error named = Error.fromResponse(response(500, "application/json", json));
    assertEquals(Error.UNAUTHORIZED.getName(), named.getName());
    assertEquals("Who?", named.getMessage());
    // An unknown error_code falls back to the status, here 404.
    assertSame(Error.NOT_FOUND, Error.fromResponse(response(404, "application/json", "{\"error_code\":\"nope\"}")));
    // With a text/html or missing content type the body is not read as JSON, so the 503 status
    // decides even though the body holds a valid error.
    assertSame(Error.SERVICE_UNAVAILABLE, Error.fromResponse(response(503, "text/html", json)));
    assertSame(Error.SERVICE_UNAVAILABLE, Error.fromResponse(response(503, null, json)));
    // At 302 fromResponse still gives BAD_REQUEST, whereas find throws for the same code.
    assertSame(Error.BAD_REQUEST, Error.fromResponse(response(302, "text/html", "")));

    // An unreachable host and a timeout both mean no network; any other IOException becomes
    // BAD_REQUEST carrying its own message.
    assertEquals(Error.NO_NETWORK.getName(), Error.fromThrowable(new UnknownHostException("api")).getName());
    assertEquals(Error.NO_NETWORK.getName(), Error.fromThrowable(new SocketTimeoutException("slow")).getName());
    Error reset = Error.fromThrowable(new java.io.IOException("reset"));
    assertEquals(Error.BAD_REQUEST.getName(), reset.getName());
    assertEquals("reset", reset.getMessage());
    // Each failure keeps its own message; the shared errors carry none into later ones
    assertNull(Error.UNAUTHORIZED.getMessage());
    assertNull(Error.NO_NETWORK.getMessage());
    assertNull(Error.BAD_REQUEST.getMessage());
  }

  private static FuelStation station(double latitude, double longitude) {
    // A station with id 7, no prices and the given coordinates; the null arguments are fields
    // these tests do not read.
    return new FuelStation(7, "name", null, "address", "city", latitude, longitude,
        new ArrayList<>(), null);
  }

  @Test public void theDistanceTextIsInMetresThenKilometresFromTheLastLocation() {
    FuelStation station = station(48.0, 2.0);
    // Nothing is saved yet as the last location, so there is no distance text.
    assertNull(station.getHumanDistance(context()));

    Location user = new Location("user");
    user.setLatitude(48.0);
    // 0.0045 degrees of longitude at latitude 48 is about 336 metres, so the metres text is used.
    user.setLongitude(2.0045);
    new Persistence(context()).saveLastLocation(user);
    String metres = station.getHumanDistance(context());
    assertEquals(context().getString(R.string.fs_metres_distance, "336"), metres);

    // 0.034 degrees is about 2.5 kilometres, which the kilometres text shows as 3.
    user.setLongitude(2.034);
    new Persistence(context()).saveLastLocation(user);
    assertEquals(context().getString(R.string.fs_kilometres_distance, "3"),
        station.getHumanDistance(context()));
  }

  @Test public void theLastUpdateIsTheNewestDatedPrice() {
    ArrayList<FuelStationPrice> prices = new ArrayList<>(Arrays.asList(
        new FuelStationPrice("gpl", 0.999, null),
        new FuelStationPrice("gazole", 1.799, new GregorianCalendar(2024, Calendar.MAY, 13, 14, 30).getTime()),
        new FuelStationPrice("sp95", 1.899, new GregorianCalendar(2024, Calendar.JUNE, 2, 8, 0).getTime())));
    FuelStation station = new FuelStation(7, "name", null, "address", "city", 48.0, 2.0, prices, null);
    // The sp95 price has the newest date and sets the text; the undated gpl price is skipped.
    assertEquals("02/06/2024 - 08:00:00", station.getPriceLastUpdateFormattedDate());
  }

  @Test public void aZeroCoordinateIsUnknown() {
    // A zero latitude or longitude counts as unknown and gives null rather than a point.
    assertNull(station(0.0, 2.0).getLocation());
    assertNull(station(48.0, 0.0).getLatLng());
    assertEquals(48.0, station(48.0, 2.0).getLocation().getLatitude(), 0);
  }

  @Test public void pricesShowWithTheEuroSignOrADash() {
    TextView text = new TextView(context());
    FuelStationPresenter.setPrice(text, 1.459);
    assertEquals("1.459 \u20ac", text.getText().toString());
    // A zero price shows a dash instead of a euro amount.
    FuelStationPresenter.setPrice(text, 0);
    assertEquals("-", text.getText().toString());
  }

  @Test public void favoritesSurviveASaveAndALoad() {
    Persistence persistence = new Persistence(context());
    // With nothing saved the list is empty, not null, and a saved list comes back in its saved
    // order.
    assertTrue(persistence.loadFavorites().isEmpty());
    persistence.saveFavorites(new ArrayList<>(Arrays.asList(12L, 34L)));
    assertEquals(Arrays.asList(12L, 34L), persistence.loadFavorites());
  }

  @Test public void togglingAFuelTypeRemovesOrAddsIt() {
    Search search = new Search();
    assertEquals("gazole,sp95,sp98", search.getFuelTypesString());
    // toggleFuelType returns true both when removing sp95 and when adding gpl. Removal keeps the
    // remaining types in order, and addition appends.
    assertTrue(search.toggleFuelType("sp95"));
    assertTrue(search.toggleFuelType("gpl"));
    assertEquals("gazole,sp98,gpl", search.getFuelTypesString());
    // A fresh Search still has the default types, so toggling on one instance leaves the defaults
    // untouched.
    assertEquals("gazole,sp95,sp98", new Search().getFuelTypesString());
  }
}
