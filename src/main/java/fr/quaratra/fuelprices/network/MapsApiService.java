/*
 * Describes the two Places web-service endpoints for Retrofit, with parameter names mapped one to
 * one onto query keys such as placeid, key and components.
 */
package fr.quaratra.fuelprices.network;

import fr.quaratra.fuelprices.model.PlaceAutoCompleteResponse;
import fr.quaratra.fuelprices.model.PlaceDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MapsApiService {

    @GET("/maps/api/place/details/json")
    Call<PlaceDetailsResponse> placeDetails(
            @Query("placeid") String placeId,
            @Query("key") String key,
            @Query("language") String language
    );

    /**
     * The country parameter takes a full components filter such as country:fr, not a bare country
     * code.
     */
    @GET("/maps/api/place/autocomplete/json")
    Call<PlaceAutoCompleteResponse> autocomplete(
            @Query("sensor") boolean sensor,
            @Query("key") String key,
            @Query("components") String country,
            @Query("language") String language,
            @Query("input") String input,
            @Query("types") String types
    );

}
