/*
 * Fuel kinds, each pairing a display string resource with the lowercase value used in data and
 * searches; fromString maps text back to a kind.
 */
package fr.quaratra.fuelprices.model;

import android.text.TextUtils;

import fr.quaratra.fuelprices.R;

public enum FuelType {
  SP95(R.string.sp_95, "sp95"),
  SP98(R.string.sp_98, "sp98"),
  SP95_E10(R.string.sp_95e10, "sp95_e10"),
  DIESEL(R.string.diesel, "gazole"),
  E85(R.string.e85, "e85"),
  GPL(R.string.gpl, "gpl");

  private final int resource;
  private final String value;

  FuelType(int resource, String value) {
    this.resource = resource;
    this.value = value;
  }

  public int getResource() {
    return resource;
  }

  public String getValue() {
    return value;
  }

  /**
   * The match ignores case, so "GAZOLE" gives DIESEL; null or empty text, or text with no match,
   * returns null.
   */
  public static FuelType fromString(String value) {
    if (!TextUtils.isEmpty(value)) {
      for (FuelType fuelType : FuelType.values()) {
        if (value.equalsIgnoreCase(fuelType.value)) {
          return fuelType;
        }
      }
    }
    return null;
  }
}
