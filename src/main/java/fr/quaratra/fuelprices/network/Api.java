/*
 * Wraps a Retrofit client for the fuel-price backend and turns a Search or a list of ids into
 * query calls. The base URL comes from a system property, with a built-in default. Responses are
 * decoded with the shared Gson from BaseApi. One instance is built lazily by getInstance and then
 * reused, and every method returns a Call that the caller must still enqueue or execute.
 */
package fr.quaratra.fuelprices.network;

import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.Search;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api extends BaseApi {

    private static Api instance;
    private final ApiService service;

    private Api() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("fuelprices.api.url", "https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        service = retrofit.create(ApiService.class);
    }

    public Call<FuelStation[]> searchStations(Search search) {

        // Fall back to a default position when the search has no location
        final double lat = (search.getLatLng() != null) ? search.getLatLng().latitude : 48.866667;
        final double lng = (search.getLatLng() != null) ? search.getLatLng().longitude : 2.333333;

        return service.search(
                lat,
                lng,
                search.getLimit(),
                search.getFuelTypesString(),
                search.getSort(),
                search.getDistance()
        );

    }

    public Call<FuelStation[]> getFavorites(List<Long> ids) {
        // Ids are comma-joined, e.g. [12, 7, 30] becomes "12,7,30", and an empty list becomes an
        // empty string.
        return service.favorites(StringUtils.join(ids, ','));
    }

    public static Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }

        return instance;
    }

}
