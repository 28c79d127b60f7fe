/*
 * Converts Google Maps LatLng values to and from a JSON object with numeric latitude and longitude
 * members, so the shared Gson can handle them in both directions. The serializer writes exactly
 * the shape that the deserializer reads.
 */
package fr.quaratra.fuelprices.network;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class LatLngTypesAdapter {

    public static class LatLngDeserializer implements JsonDeserializer<LatLng> {

        @Override
        public LatLng deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Throws if the element is not an object; a missing key makes getAsJsonPrimitive
            // return null, so the next call fails with a NullPointerException.
            JsonObject jo = json.getAsJsonObject();

            double lat = jo.getAsJsonPrimitive("latitude").getAsDouble();
            double lng = jo.getAsJsonPrimitive("longitude").getAsDouble();

            return new LatLng(lat, lng);
        }

    }

    public static class LatLngSerializer implements JsonSerializer<LatLng> {

        @Override
        public JsonElement serialize(LatLng src, Type typeOfSrc, JsonSerializationContext context) {
            // Example: LatLng(48.8, 2.3) becomes {"latitude":48.8,"longitude":2.3}.
            JsonObject geometry = new JsonObject();
            geometry.addProperty("latitude", src.latitude);
            geometry.addProperty("longitude", src.longitude);
            return geometry;
        }

    }

}
