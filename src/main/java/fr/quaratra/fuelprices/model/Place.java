package fr.quaratra.fuelprices.model;

/**
 * A place's details from the Places details answer; its geometry holds the location.
 */
public class Place extends Model {

  private final Geometry geometry;

  public Place(Geometry geometry) {
    this.geometry = geometry;
  }

  /**
   * Returns null when the answer has no location.
   */
  public android.location.Location getLocation() {
    android.location.Location l = null;
    if (geometry != null && geometry.location != null) {
      l = new android.location.Location("place");
      l.setLatitude(geometry.location.getLatitude());
      l.setLongitude(geometry.location.getLongitude());
    }
    return l;
  }

  public static class Geometry {
    private final Location location;

    public Geometry(Location location) {
      this.location = location;
    }
  }

  public static class Location {
    private final double lat;
    private final double lng;

    public Location(double lat, double lng) {
      this.lat = lat;
      this.lng = lng;
    }

    public double getLatitude() {
      return lat;
    }

    public double getLongitude() {
      return lng;
    }
  }
}
