/*
 * Reports location permission and settings prompts, errors and updates to MainPresenter; request
 * codes come from LocationPresenter.
 */
package fr.quaratra.fuelprices.map;

import android.location.Location;

import com.google.android.gms.common.api.Status;

import fr.quaratra.fuelprices.model.Error;

public interface LocationListener {

  void onPermissionRequired(String[] permissions, int permissionCode);

  void onResolutionRequired(Status status, int resolutionCode);

  void onError(Error error);

  void onLocationUpdate(Location location);
}
