/*
 * Keeps the favorite station ids in memory, loaded once from Persistence, and writes the whole
 * list back after every add or remove. Each change method returns whether that save succeeded.
 */
package fr.quaratra.fuelprices.manager;

import android.support.annotation.NonNull;

import fr.quaratra.fuelprices.model.FuelStation;

import java.util.ArrayList;

/**
 * Favorite station manager
 */
public class FavoriteStation {
    private final Persistence persistence;
    private final ArrayList<Long> favorites;

    public FavoriteStation(@NonNull final Persistence persistence) {
        this.persistence = persistence;
        this.favorites = this.persistence.loadFavorites();
    }

    public boolean isFavorite(@NonNull final FuelStation fuelStation) {
        return this.favorites.contains(fuelStation.getId());
    }

    public boolean addFavorite(@NonNull final FuelStation station) {
        this.favorites.add(station.getId());
        return this.saveFavorites();
    }

    public boolean removeFavorite(@NonNull final FuelStation station) {
        // Long.valueOf selects remove(Object), so the first matching id is removed rather than an
        // element at an index.
        this.favorites.remove(Long.valueOf(station.getId()));
        return this.saveFavorites();
    }

    public boolean toggleFavorite(@NonNull final FuelStation station) {
        // Checks first, so a toggle never adds the same id twice.
        return this.isFavorite(station) ? this.removeFavorite(station) : this.addFavorite(station);
    }

    private boolean saveFavorites() {
        return this.persistence.saveFavorites(this.favorites);
    }
}
