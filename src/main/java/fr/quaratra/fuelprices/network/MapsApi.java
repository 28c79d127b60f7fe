/*
 * Builds calls to the Places autocomplete and details endpoints, with region and language fixed to
 * France and French. The Retrofit service is created once when the class loads and is shared by
 * all instances. Each instance carries its own API key, which it adds to every request.
 */
package fr.quaratra.fuelprices.network;

import fr.quaratra.fuelprices.model.PlaceAutoCompleteResponse;
import fr.quaratra.fuelprices.model.PlaceDetailsResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MapsApi extends BaseApi {

    private final static MapsApiService service;

    static {
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("fuelprices.maps.url", "https://maps.googleapis.com/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();

        service = retrofit.create(MapsApiService.class);
    }

    private final String apiKey;

    public MapsApi(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Limits suggestions to geocode results in France.
     */
    public Call<PlaceAutoCompleteResponse> autocomplete(String input) {
        return service
            .autocomplete(true, apiKey, "country:fr", "fr", input, "geocode");
    }

    public Call<PlaceDetailsResponse> placeDetails(String placeId) {
        return service.placeDetails(placeId, apiKey, "fr");
    }

}
