/*
 * Declares the backend's two GET endpoints for Retrofit: each parameter becomes one query-string
 * entry, and the JSON body is decoded into an array of stations.
 */
package fr.quaratra.fuelprices.network;

import fr.quaratra.fuelprices.model.FuelStation;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("/api/v1/search")
    Call<FuelStation[]> search(
            @Query("latitude") double latitude,
            @Query("longitude") double longitude,
            @Query("limit") int limit,
            @Query("fuel_types") String fuelTypes,
            @Query("sort") String sort,
            @Query("distance") int distance
    );

    @GET("/api/v1/favorites")
    Call<FuelStation[]> favorites(
            @Query("ids") String ids
    );

}
