/*
 * Callbacks through which the search presenter drives its view: a loading toggle and three result
 * states.
 */
package fr.quaratra.fuelprices.search;

import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;

interface SearchScreen {

    // 0 when loading starts, 1 when it ends
    void setLoading(int status);

    void showEmpty();

    void showStations(FuelStation[] stations);

    void showError(Error error);

}
