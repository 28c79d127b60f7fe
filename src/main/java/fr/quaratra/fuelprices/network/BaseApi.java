/*
 * Holds the single Gson configuration shared by every Retrofit client that extends this class.
 */
package fr.quaratra.fuelprices.network;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BaseApi {

    /**
     * JSON keys are snake_case (fuelTypes maps to fuel_types), LatLng is read and written as a
     * latitude/longitude object, and dates are parsed with a zone suffix.
     */
    public static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(LatLng.class, new LatLngTypesAdapter.LatLngDeserializer())
            .registerTypeAdapter(LatLng.class, new LatLngTypesAdapter.LatLngSerializer())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssz")
            .create();

}
