/*
 * Stores favorite station ids, the last location and the last search in one private
 * SharedPreferences file, each under its own key. Favorites are kept as a comma-separated string,
 * while location and search are stored as JSON through Model and Search. Every save commits
 * synchronously and returns whether the write succeeded, and every load returns an empty list or
 * null when nothing was stored.
 */
package fr.quaratra.fuelprices.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import fr.quaratra.fuelprices.model.Model;
import fr.quaratra.fuelprices.model.Search;

import java.util.ArrayList;

/**
 * User preferences persistence
 */
public class Persistence {
    private final SharedPreferences preferences;

    public Persistence(@NonNull final Context context) {
        // The application context avoids holding an activity.
        this.preferences = context.getApplicationContext()
                .getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public ArrayList<Long> loadFavorites() {
        // For "12,34," split drops the trailing empty string and yields 12 and 34; an unset key
        // gives a single empty string, which is skipped below. A non-numeric entry makes
        // Long.parseLong throw.
        final String[] stations = this.preferences.getString("favorites_stations", "")
                .split(",");

        final ArrayList<Long> stationsIds = new ArrayList<>();
        for (final String station : stations) {
            if (!TextUtils.isEmpty(station)) {
                stationsIds.add(Long.parseLong(station));
            }
        }

        return stationsIds;
    }

    public boolean saveFavorites(@NonNull final ArrayList<Long> favorites) {
        final StringBuilder str = new StringBuilder();
        for (final Long favorite : favorites) {
            // Every id gets a trailing comma, e.g. [12, 34] is saved as "12,34,", which
            // loadFavorites reads back.
            str.append(favorite).append(",");
        }

        return this.preferences.edit()
                .putString("favorites_stations", str.toString())
                .commit();
    }

    public Location loadLastLocation() {
        final String loc = this.preferences.getString("last_location", "");
        return (!TextUtils.isEmpty(loc)) ?
                Model.fromJsonString(loc, Location.class) :
                null;
    }

    public boolean saveLastLocation(@NonNull final Location location) {
        return this.preferences.edit()
                .putString("last_location", Model.toJsonString(location))
                .commit();
    }

    @Nullable
    public Search loadLastSearch() {
        String json = this.preferences.getString("last_search", "");

        // Replace quoted type names with their numeric values
        if (json.contains("\"LOCATION\"")) {
            // When LOCATION appears, ADDRESS is not replaced; an unset key stays an empty string
            // and yields null below.
            json = json.replace("\"LOCATION\"", "0");
        } else {
            json = json.replace("\"ADDRESS\"", "1");
        }

        return (!TextUtils.isEmpty(json)) ?
                Search.fromJsonString(json) :
                null;
    }

    public boolean saveLastSearch(@NonNull final Search search) {
        return this.preferences.edit()
                .putString("last_search", search.toJsonString())
                .commit();
    }
}
