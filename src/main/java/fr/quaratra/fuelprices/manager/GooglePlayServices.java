/*
 * Checks whether Google Play services are usable and, when they are not, shows the library's error
 * dialog inside an ErrorDialogFragment.
 */
package fr.quaratra.fuelprices.manager;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.quaratra.fuelprices.fragment.ErrorDialogFragment;

public class GooglePlayServices {
    public static boolean isAvailable(@NonNull final Context context) {
        return GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static void showErrorDialog(@NonNull final AppCompatActivity activity,
                                       final int requestCode) {
        // The status is queried again here, so the dialog matches the device's current state;
        // requestCode is handed to the library so the resolution result reaches the activity's
        // result callback with that code.
        final int errorCode = GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(activity);
        final Dialog dialog = GoogleApiAvailability
                .getInstance()
                .getErrorDialog(activity,
                        errorCode,
                        requestCode);
        // No dialog is shown when the library returns none for this error code.
        if (null != dialog) {
            final ErrorDialogFragment fragment = new ErrorDialogFragment();
            fragment.setDialog(dialog);
            // Wrapping the dialog in a fragment lets the fragment manager show it under the given
            // tag.
            fragment.show(activity.getSupportFragmentManager(), "google-play-services-error");
        }
    }
}
