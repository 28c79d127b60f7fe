/*
 * Callbacks for a station card: select, action and the inherited click, each given a non-null
 * station.
 */
package fr.quaratra.fuelprices.listener;

import android.support.annotation.NonNull;

import fr.quaratra.fuelprices.model.FuelStation;

public interface CardActionListener extends OnClickStationListener {
    void onStationSelected(@NonNull final FuelStation station);
    void onStationAction(@NonNull final FuelStation station);
}
