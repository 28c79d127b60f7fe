/*
 * Operations MainPresenter calls on the map view to show loading state, location prompts, errors,
 * stations and the filter dialog.
 */
package fr.quaratra.fuelprices.map;

import com.google.android.gms.common.api.Status;

import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.Search;

interface FuelStationsMapScreen {

  /**
   * 0 means a request is in flight and the loader is shown; any other value hides it.
   */
  void setLoading(int isComplete);

  void showResolution(Status status, int requestCode);

  void showError(Error error);

  void showStations(FuelStation[] stations);

  void showPermissionRequest(String[] permissions, int permissionCode);

  void showFilterDialog(Search search);
}
