// Stand-in for Google Play services' SettingsApi (see the class comment).
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' SettingsApi: checks whether the device's location is on.
 * The result arrives once the client is connected, on the main thread: SUCCESS when the GPS or
 * network provider is enabled, else RESOLUTION_REQUIRED with the location settings screen as its
 * resolution.
 */
public final class SettingsApi {

  SettingsApi() {
  }

  public PendingResult<LocationSettingsResult> checkLocationSettings(
      final GoogleApiClient client, LocationSettingsRequest request) {
    final Context context = client.getContext().getApplicationContext();
    LocationSettingsStates.context = context;
    return new PendingResult<LocationSettingsResult>() {
      @Override public void setResultCallback(
          final ResultCallback<? super LocationSettingsResult> callback) {
        client.enqueue(new Runnable() {
          @Override public void run() {
            callback.onResult(new LocationSettingsResult(check(context)));
          }
        });
      }
    };
  }

  private static Status check(Context context) {
    if (new LocationSettingsStates(context).isLocationUsable()) {
      return new Status(LocationSettingsStatusCodes.SUCCESS, null);
    }
    return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
  }
}
