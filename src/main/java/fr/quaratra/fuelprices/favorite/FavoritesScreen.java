/*
 * Callbacks the favorites presenter uses to drive the screen; setLoading receives 0 when a request
 * starts and 1 when it ends.
 */
package fr.quaratra.fuelprices.favorite;

import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;

interface FavoritesScreen {

    void setLoading(int state);

    void showEmpty();

    void showStations(FuelStation[] stations);

    void showError(Error error);
}
