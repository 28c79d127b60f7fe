/*
 * Search field for places. Typed text feeds an autocomplete adapter backed by MapsApi, and picking
 * a suggestion requests that place's details and passes the result or an error to a
 * PlacesSearchListener. The constructor inflates and binds the field, sets padding, margins and a
 * search icon, and wires up the adapter and item clicks. Details arrive through
 * PlaceDetailsRequestListener, which hands them on only if a listener is still set, and detaching
 * clears it. The keyboard follows the bar's own visibility.
 */
package fr.quaratra.fuelprices.view;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.adapter.PlacesAutoCompleteAdapter;
import fr.quaratra.fuelprices.listener.PlacesSearchListener;
import fr.quaratra.fuelprices.manager.Resource;
import fr.quaratra.fuelprices.model.Place;
import fr.quaratra.fuelprices.model.PlaceDetailsResponse;
import fr.quaratra.fuelprices.model.Prediction;
import fr.quaratra.fuelprices.network.MapsApi;
import fr.quaratra.fuelprices.util.UiUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchBar extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in the constructor, and every later method relies on it.
     */
    @BindView(R.id.edit_text)
    AppCompatAutoCompleteTextView editText;

    /**
     * Shared by the adapter and the details request, so both use the same key.
     */
    private final MapsApi api;
    private final PlacesAutoCompleteAdapter placesAutoCompleteAdapter;
    private PlacesSearchListener listener;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_search_bar, this);
        ButterKnife.bind(this);

        // The int cast truncates the dimensions, so a value of 8.5 pixels becomes 8.
        int padding = (int) context.getResources().getDimension(R.dimen.search_bar_padding);
        int margin = (int) context.getResources().getDimension(R.dimen.search_bar_margin_vertical);
        setPadding(padding, padding, padding, padding);
        // Full width and wrapped height, with equal top and bottom margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, margin, 0, margin);
        setLayoutParams(layoutParams);

        // The search icon, tinted white, sits to the left of the text.
        editText.setCompoundDrawablesWithIntrinsicBounds(Resource.getTintedVectorDrawable(context,
                R.drawable.ic_search_24dp, android.R.color.white), null, null, null);

        api = new MapsApi(context.getString(R.string.places_api_key));
        placesAutoCompleteAdapter = new PlacesAutoCompleteAdapter(context, api);
        editText.setAdapter(placesAutoCompleteAdapter);
        editText.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter maps the clicked row to its prediction. Nothing happens when it returns
        // null.
        final Prediction prediction = placesAutoCompleteAdapter.getPrediction(position);

        if (prediction != null) {
            UiUtil.hideKeyboard(editText);
            // The request runs asynchronously, and its callback ends in onReceivedPlace or
            // onErrorPlace.
            api.placeDetails(prediction.getId())
                    .enqueue(new PlaceDetailsRequestListener());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener means a details response that arrives after detach is dropped
        // instead of being delivered.
        listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to the bar's own visibility count, not those passed down from ancestors.
        if (changedView == this) {
            // Showing the bar with an empty field opens the keyboard so typing can start. Showing
            // it with text, or hiding it, closes the keyboard.
            if (visibility == VISIBLE && editText.getText().length() == 0) {
                UiUtil.showKeyboard(editText);
            } else {
                UiUtil.hideKeyboard(editText);
            }
        }
    }

    private void onReceivedPlace(Place place) {
        if (listener != null) {
            listener.onPlaceSelected(place);
        }
    }

    private void onErrorPlace(String status, String message) {
        if (listener != null) {
            listener.onPlaceError(status, message);
        }
    }

    public void setListener(PlacesSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for one details request. It reads the listener only when the reply arrives, so it
     * follows any change made meanwhile by setListener or by detaching.
     */
    private class PlaceDetailsRequestListener implements Callback<PlaceDetailsResponse> {

        @Override
        public void onResponse(Call<PlaceDetailsResponse> call, Response<PlaceDetailsResponse> response) {
            PlaceDetailsResponse placeDetailsResponse = response.body();
            // A non-OK status is forwarded with the response's own status and error message. An
            // HTTP error has no body and is forwarded like a transport failure, with its status line.
            if (placeDetailsResponse == null) {
                onErrorPlace("INVALID_REQUEST", response.message());
            } else if (placeDetailsResponse.isOk()) {
                onReceivedPlace(placeDetailsResponse.getResult());
            } else {
                onErrorPlace(placeDetailsResponse.getStatus(),
                        placeDetailsResponse.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Call<PlaceDetailsResponse> call, Throwable e) {
            // A failure with no response at all, such as a network error, reports INVALID_REQUEST
            // with the exception's message, which may be null.
            if (listener != null) {
                listener.onPlaceError("INVALID_REQUEST", e.getMessage());
            }
        }
    }
}
