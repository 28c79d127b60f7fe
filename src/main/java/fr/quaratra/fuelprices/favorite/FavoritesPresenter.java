/*
 * Loads the stations for a list of favorite ids and reports loading, empty, error or result states
 * to a FavoritesScreen. The view is attached and detached by its owner, and every step first
 * checks that a view is present, so a response that arrives after detachView is dropped.
 * setLoading(0) marks the start of a request and setLoading(1) its end, on both success and
 * failure.
 */
package fr.quaratra.fuelprices.favorite;

import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.network.Api;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FavoritesPresenter {

    private final Api api;
    /**
     * Null before setView and after detachView.
     */
    private FavoritesScreen view;

    FavoritesPresenter(Api api) {
        this.api = api;
    }

    void setView(FavoritesScreen view) {
        this.view = view;
    }

    void loadFavorites(ArrayList<Long> favorites) {
        // A load requested while no view is attached is silently ignored.
        if (this.view == null) {
            return;
        }

        // A null or empty id list shows the empty state without any network call.
        if (favorites != null && favorites.size() > 0) {
            this.fetchStations(favorites);
        } else {
            this.view.showEmpty();
        }
    }

    private void fetchStations(ArrayList<Long> favorites) {
        if (this.view != null) {
            this.view.setLoading(0);
        }

        Call<FuelStation[]> call = this.api.getFavorites(favorites);
        call.enqueue(new Callback<FuelStation[]>() {
            @Override
            public void onResponse(Call<FuelStation[]> call, Response<FuelStation[]> response) {
                // Reads the field when the response arrives, not when the request was made, so a
                // detach in between is respected.
                if (view != null) {
                    view.setLoading(1);

                    FuelStation[] fuelStations = response.body();
                    // An unsuccessful status is an error even if a body exists; a successful but
                    // null or empty body shows the empty state.
                    if (!response.isSuccessful()) {
                        view.showError(Error.fromResponse(response));
                    } else if (fuelStations != null && fuelStations.length > 0) {
                        view.showStations(response.body());
                    } else {
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(Call<FuelStation[]> call, Throwable t) {
                if (view != null) {
                    view.setLoading(1);
                    view.showError(Error.fromThrowable(t));
                }
            }
        });
    }

    void detachView() {
        this.view = null;
    }
}
