/*
 * Carries a brand's name and icon through an Android Parcel. writeToParcel writes the two strings,
 * and CREATOR rebuilds a Brand from them through the parcel constructor.
 */
package fr.quaratra.fuelprices.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A station's brand: its name and the URL of its icon.
 */
public class Brand extends Model implements Parcelable {

  private final String name;
  private final String icon;

  /**
   * Reads the strings in the order writeToParcel writes them, name then icon; changing the order
   * on only one side would swap the two fields.
   */
  protected Brand(Parcel in) {
    name = in.readString();
    icon = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(icon);
  }

  public String getName() {
    return name;
  }

  public String getIcon() {
    return icon;
  }

  public static final Creator<Brand> CREATOR = new Creator<Brand>() {
    @Override
    public Brand createFromParcel(Parcel in) {
      return new Brand(in);
    }

    @Override
    public Brand[] newArray(int size) {
      return new Brand[size];
    }
  };
}
