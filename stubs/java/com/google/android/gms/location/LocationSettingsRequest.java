// Stand-in for Google Play services' LocationSettingsRequest (see the class comment).
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' LocationSettingsRequest: the location requests whose
 * settings SettingsApi.checkLocationSettings checks.
 */
public final class LocationSettingsRequest {

  private final List<LocationRequest> locationRequests;

  private LocationSettingsRequest(List<LocationRequest> locationRequests) {
    this.locationRequests = locationRequests;
  }

  public static final class Builder {
    private final List<LocationRequest> locationRequests = new ArrayList<>();

    public Builder addLocationRequest(LocationRequest request) {
      locationRequests.add(request);
      return this;
    }

    public LocationSettingsRequest build() {
      return new LocationSettingsRequest(new ArrayList<>(locationRequests));
    }
  }
}
