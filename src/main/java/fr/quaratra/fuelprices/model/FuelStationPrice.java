/*
 * One fuel price with its fuel type and update time, parcelable so it can travel inside
 * FuelStation and readable from JSON through Model. The parcel constructor reads fields in the
 * order writeToParcel writes them, with -1 standing for a missing date.
 */
package fr.quaratra.fuelprices.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FuelStationPrice extends Model implements Parcelable {

  private final String fuelType;
  private final double price;
  /**
   * Package-private so FuelStation can sort prices by the date itself rather than by the formatted
   * text.
   */
  final Date updatedAt;

  public FuelStationPrice(String fuelType, double price, Date updatedAt) {
    this.fuelType = fuelType;
    this.price = price;
    this.updatedAt = updatedAt;
  }

  protected FuelStationPrice(Parcel in) {
    fuelType = in.readString();
    price = in.readDouble();
    long rawDate = in.readLong();
    updatedAt = rawDate == -1 ? null : new Date(rawDate);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(fuelType);
    dest.writeDouble(price);
    dest.writeLong(updatedAt != null ? updatedAt.getTime() : -1L);
  }

  public String getFuelTypeString() {
    return fuelType;
  }

  /**
   * Null when the stored text is empty or matches no FuelType value.
   */
  public FuelType getFuelType() {
    return FuelType.fromString(fuelType);
  }

  public double getPrice() {
    return price;
  }

  public String getUpdatedAt() {
    return getFormattedDate(updatedAt);
  }

  public static final Creator<FuelStationPrice> CREATOR = new Creator<FuelStationPrice>() {
    @Override
    public FuelStationPrice createFromParcel(Parcel in) {
      return new FuelStationPrice(in);
    }

    @Override
    public FuelStationPrice[] newArray(int size) {
      return new FuelStationPrice[size];
    }
  };
}
