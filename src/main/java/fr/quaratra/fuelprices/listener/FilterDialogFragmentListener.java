/*
 * Receives the edited search on OK, or a bare notification on cancel.
 */
package fr.quaratra.fuelprices.listener;

import fr.quaratra.fuelprices.model.Search;

public interface FilterDialogFragmentListener {
    void onFilterApplied(final Search search);
    void onFilterCancelled();
}
