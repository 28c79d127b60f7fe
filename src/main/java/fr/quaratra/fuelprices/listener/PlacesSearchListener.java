package fr.quaratra.fuelprices.listener;

import fr.quaratra.fuelprices.model.Place;

/**
 * Reports either a chosen place or a failed place look-up with its status and message.
 */
public interface PlacesSearchListener {
    void onPlaceSelected(final Place place);
    void onPlaceError(final String status, final String message);
}
