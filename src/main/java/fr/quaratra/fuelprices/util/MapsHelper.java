package fr.quaratra.fuelprices.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts a maps app on a position.
 */
public class MapsHelper {

    /**
     * Turn-by-turn navigation to the position.
     */
    public static void startNavigation(Context context, double latitude, double longitude) {
        view(context, "google.navigation:q=" + latitude + "," + longitude);
    }

    /**
     * Shows the position with a pin.
     */
    public static void openLocation(Context context, double latitude, double longitude) {
        view(context, "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
    }

    /**
     * Directions from the user's position to this one.
     */
    public static void openMaps(Context context, double latitude, double longitude) {
        view(context, "https://maps.google.com/maps?daddr=" + latitude + "," + longitude);
    }

    private static void view(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
