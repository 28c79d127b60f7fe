package fr.quaratra.fuelprices.listener;

import fr.quaratra.fuelprices.model.Place;

/**
 * Reports either a chosen place or a free-text address with its country code.
 */
public interface PlacesSearchListener {
    void onPlaceSelected(final Place place);
    void onAddressSearched(final String address, final String countryCode);
}
