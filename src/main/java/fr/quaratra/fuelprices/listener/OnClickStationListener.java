/*
 * Package-private click callback for a station, inherited by CardActionListener.
 */
package fr.quaratra.fuelprices.listener;

import android.support.annotation.NonNull;

import fr.quaratra.fuelprices.model.FuelStation;

interface OnClickStationListener {
    void onStationClicked(@NonNull final FuelStation station);
}
