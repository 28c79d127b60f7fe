/*
 * Holds the filters for a station search: a position, the fuel type values, a distance, a result
 * limit and a sort key. A new Search starts with diesel, SP95 and SP98, distance 5, limit 20 and
 * sort by distance, and its position stays null until set. Fuel types are kept as FuelType value
 * strings, so getFuelTypesString yields text such as gazole,sp95,sp98.
 */
package fr.quaratra.fuelprices.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class Search extends Model {

  public static final String EXTRA = "search";

  private static final ArrayList<String> DEFAULT_FUEL_TYPES = new ArrayList<String>() {{
    add(FuelType.DIESEL.getValue());
    add(FuelType.SP95.getValue());
    add(FuelType.SP98.getValue());
  }};
  private static final int DEFAULT_DISTANCE = 5;
  private static final int DEFAULT_LIMIT = 20;

  private LatLng latLng;
  private final ArrayList<String> fuelTypes;
  private int distance;
  @SortByType private String sort;
  private int limit;

  public Search() {
    // Own copy, so toggling fuel types never alters the shared defaults
    this.fuelTypes = new ArrayList<>(DEFAULT_FUEL_TYPES);
    this.distance = DEFAULT_DISTANCE;
    this.limit = DEFAULT_LIMIT;
    this.sort = SortByType.DISTANCE;
  }

  public LatLng getLatLng() {
    return latLng;
  }

  /**
   * The location must be non-null; only its latitude and longitude are kept.
   */
  public void setLatLngFromLocation(Location location) {
    this.latLng = new LatLng(location.getLatitude(), location.getLongitude());
  }

  public void setLatLng(LatLng latLng) {
    this.latLng = latLng;
  }

  public ArrayList<String> getFuelTypes() {
    return fuelTypes;
  }

  public String getFuelTypesString() {
    return StringUtils.join(fuelTypes, ",");
  }

  /**
   * Removes the type when present and adds it otherwise, returning the list operation's result;
   * with the defaults, toggling sp95 removes it and toggling e85 adds it.
   */
  public boolean toggleFuelType(String fuelType) {
    return fuelTypes.contains(fuelType) ? removeFuelType(fuelType) : addFuelType(fuelType);
  }

  /**
   * No duplicate check: adding an existing value stores it twice, and removeFuelType then drops
   * only the first copy.
   */
  public boolean addFuelType(String fuelType) {
    return fuelTypes.add(fuelType);
  }

  public boolean removeFuelType(String fuelType) {
    return fuelTypes.remove(fuelType);
  }

  public int getDistance() {
    return distance;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public String getSort() {
    return sort;
  }

  public void setSort(String sortType) {
    this.sort = sortType;
  }

  public static Search fromJsonString(String string) {
    return fromJsonString(string, Search.class);
  }
}
