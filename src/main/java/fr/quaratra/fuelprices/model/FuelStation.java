/*
 * Describes one fuel station with its position and price list, and moves it between components as
 * a Parcelable or builds it from JSON through Model. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them, with prices going through FuelStationPrice's own
 * parcel code. The position helpers treat a zero latitude or longitude as no position, and the
 * display helpers return null when data is missing.
 */
package fr.quaratra.fuelprices.model;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.manager.Persistence;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FuelStation extends Model implements Parcelable {

  public static final String EXTRA = "fuel_station";
  public static final String EXTRA_ALL = "fuel_stations";

  public static final FuelStation[] EMPTY_LIST = new FuelStation[0];

  private final long id;
  private final String name;
  private final Brand brand;
  private final String address;
  private final String city;
  private final double latitude;
  private final double longitude;
  private final ArrayList<FuelStationPrice> prices;
  private final Date updatedAt;

  public FuelStation(long id,
                     String name,
                     Brand brand,
                     String address,
                     String city,
                     double latitude,
                     double longitude,
                     ArrayList<FuelStationPrice> prices,
                     Date updatedAt) {
    this.id = id;
    this.name = name;
    this.brand = brand;
    this.address = address;
    this.city = city;
    this.latitude = latitude;
    this.longitude = longitude;
    this.prices = prices;
    this.updatedAt = updatedAt;
  }

  /**
   * Read order mirrors writeToParcel field by field; a -1 timestamp stands for a null updatedAt.
   */
  protected FuelStation(Parcel in) {
    id = in.readLong();
    name = in.readString();
    brand = in.readParcelable(Brand.class.getClassLoader());
    address = in.readString();
    city = in.readString();
    latitude = in.readDouble();
    longitude = in.readDouble();
    prices = new ArrayList<>();
    in.readList(prices, FuelStationPrice.class.getClassLoader());
    long tmpUpdatedAt = in.readLong();
    updatedAt = tmpUpdatedAt == -1 ? null : new Date(tmpUpdatedAt);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(name);
    dest.writeParcelable(brand, flags);
    dest.writeString(address);
    dest.writeString(city);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeList(prices);
    // -1 encodes a null date, matching the check in the parcel constructor.
    dest.writeLong(updatedAt != null ? updatedAt.getTime() : -1L);
  }

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Brand getBrand() {
    return brand;
  }

  public String getAddress() {
    return address;
  }

  public String getCity() {
    return city;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  /**
   * Returns null when no last location is stored or the station has no position. Distances under
   * 1000 m go into the metres string with no decimals, so 742.6 shows as 743; larger ones are
   * divided by 1000 and also rounded to a whole number, so 2345 m shows as 2 in the kilometres
   * string.
   */
  public String getHumanDistance(Context context) {
    String result = null;
    Location userLocation = new Persistence(context).loadLastLocation();
    if (userLocation != null) {
      Location stationLocation = getLocation();
      if (stationLocation != null) {
        double distance = stationLocation.distanceTo(userLocation);
        String format;
        String distanceString;
        if (distance < 1e3) {
          format = context.getString(R.string.fs_metres_distance);
          distanceString = new DecimalFormat("#0").format(distance);
        } else {
          format = context.getString(R.string.fs_kilometres_distance);
          distanceString = new DecimalFormat("#0").format(distance / 1e3);
        }
        result = String.format(format, distanceString);
      }
    }
    return result;
  }

  /**
   * A coordinate equal to 0.0 counts as unset and yields null; the provider name only tags the
   * Location with the station id.
   */
  public Location getLocation() {
    Location l = null;
    if (latitude != 0.0 && longitude != 0.0) {
      l = new Location("location_" + id);
      l.setLatitude(latitude);
      l.setLongitude(longitude);
    }
    return l;
  }

  public String getUpdatedAtFormattedDate() {
    return getFormattedDate(updatedAt);
  }

  /**
   * Same zero-means-unset rule as getLocation.
   */
  public LatLng getLatLng() {
    return latitude != 0.0 && longitude != 0.0 ? new LatLng(latitude, longitude) : null;
  }

  public ArrayList<FuelStationPrice> getPrices() {
    return prices;
  }

  /**
   * Sorts a copy so the stored price order is left alone. Returns null when there are no prices,
   * and also when the first entry after sorting has no date, which happens only if every price is
   * undated.
   */
  public String getPriceLastUpdateFormattedDate() {
    String result = null;
    if (prices != null && prices.size() != 0) {
      ArrayList<FuelStationPrice> sortedPrices = new ArrayList<>(prices);
      Collections.sort(sortedPrices, new Comparator<FuelStationPrice>() {
        @Override
        public int compare(FuelStationPrice lhs, FuelStationPrice rhs) {
          // Newest first, compared as dates: the text starts with the day. Undated prices go last.
          if (lhs.updatedAt == null || rhs.updatedAt == null) {
            return lhs.updatedAt == null ? (rhs.updatedAt == null ? 0 : 1) : -1;
          }
          return rhs.updatedAt.compareTo(lhs.updatedAt);
        }
      });
      result = sortedPrices.get(0).getUpdatedAt();
    }
    return result;
  }

  public static FuelStation fromJsonString(String string) {
    return fromJsonString(string, FuelStation.class);
  }

  /**
   * Parses a JSON array with the shared Gson instance; null or empty input gives null, not
   * EMPTY_LIST.
   */
  public static FuelStation[] getAllFromJsonString(String string) {
    return fromJsonString(string, FuelStation[].class);
  }

  /**
   * Rebuilds stations through the parcel constructor; newArray lets Android size arrays of this
   * type.
   */
  public static final Creator<FuelStation> CREATOR = new Creator<FuelStation>() {
    @Override
    public FuelStation createFromParcel(Parcel in) {
      return new FuelStation(in);
    }

    @Override
    public FuelStation[] newArray(int size) {
      return new FuelStation[size];
    }
  };
}
