/*
 * Combines the activity lifecycle, info-window click and map-ready callbacks with the screen
 * operations the station map view implements.
 */
package fr.quaratra.fuelprices.map;

import android.app.Application;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public interface FuelStationsMapInterface extends Application.ActivityLifecycleCallbacks,
    GoogleMap.OnInfoWindowClickListener,
    OnMapReadyCallback,
    FuelStationsMapScreen {
}
