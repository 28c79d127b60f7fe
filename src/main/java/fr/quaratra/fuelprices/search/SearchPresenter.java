/*
 * Drives the search screen: it starts an asynchronous station search and maps the outcome to one
 * of three screen states: stations, empty or error. The screen is set by attach and cleared by
 * detach. Every call back into it is null-checked, so results that arrive after detach are
 * dropped. Loading is signalled with 0 before the request and with 1 when it completes, in both
 * the response and the failure path.
 */
package fr.quaratra.fuelprices.search;

import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.Search;
import fr.quaratra.fuelprices.network.Api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchPresenter {

    private final Api api;
    private SearchScreen screen;

    SearchPresenter(Api api) {
        this.api = api;
    }

    void attach(SearchScreen screen) {
        this.screen = screen;
    }

    /**
     * Does nothing when no screen is attached; a null search shows the empty state without sending
     * a request.
     */
    void search(Search search) {
        if (screen != null) {
            if (search != null) {
                fetchStations(search);
            } else {
                screen.showEmpty();
            }
        }
    }

    private void fetchStations(Search search) {

        if (screen != null) {
            screen.setLoading(0);
        }

        api.searchStations(search).enqueue(new Callback<FuelStation[]>() {
            @Override
            public void onResponse(Call<FuelStation[]> call, Response<FuelStation[]> response) {
                // Loading ends before content is shown. A non-2xx response shows its error.
                if (screen != null) {
                    screen.setLoading(1);
                    FuelStation[] stations = response.body();
                    // Success is checked first, so a non-2xx response is always reported as an
                    // error. A 2xx response with a null or zero-length array shows empty.
                    if (!response.isSuccessful()) {
                        screen.showError(Error.fromResponse(response));
                    } else if (stations != null && stations.length > 0) {
                        screen.showStations(response.body());
                    } else {
                        screen.showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(Call<FuelStation[]> call, Throwable t) {
                if (screen != null) {
                    screen.setLoading(1);
                    screen.showError(Error.fromThrowable(t));
                }
            }
        });
    }

    void detach() {
        this.screen = null;
    }

}
