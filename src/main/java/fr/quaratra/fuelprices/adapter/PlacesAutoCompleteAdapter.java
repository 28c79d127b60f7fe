/*
 * Provides place suggestions for a filterable list such as an autocomplete field. The Filter sends
 * the typed text to MapsApi.autocomplete with a blocking call and hands back the predictions.
 * publishResults then replaces the adapter's list and refreshes the rows. Rows are plain
 * simple_list_item_1 views that show each prediction's description, with their TextView cached in
 * a tagged ViewHolder.
 */
package fr.quaratra.fuelprices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.quaratra.fuelprices.model.PlaceAutoCompleteResponse;
import fr.quaratra.fuelprices.model.Prediction;
import fr.quaratra.fuelprices.network.MapsApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class PlacesAutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds the current suggestions. It changes only in publishResults, and only when a lookup
     * returned at least one prediction.
     */
    private final List<Prediction> predictions = new ArrayList<>();

    private final MapsApi mapsApi;

    private final LayoutInflater inflater;

    public PlacesAutoCompleteAdapter(Context context, MapsApi mapsApi) {
        this.mapsApi = mapsApi;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.predictions.size();
    }

    public Prediction getPrediction(int position) {
        // Out-of-range positions give null instead of throwing.
        return (position >= 0 && position < this.predictions.size() ? this.predictions.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Prediction prediction = getPrediction(position);
        if (prediction == null) {
            // A position past the list yields no view.
            return null;
        }

        ViewHolder viewHolder;
        if (convertView != null) {
            // A recycled row already carries its ViewHolder as a tag from the branch below.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(android.R.layout.simple_list_item_1, null);
            viewHolder = new ViewHolder(convertView);
            if (convertView != null) {
                convertView.setTag(viewHolder);
            }
        }
        viewHolder.text.setText(prediction.getDescription());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    // A null constraint skips the request and returns results with count 0.
                    List<Prediction> predictions = fetchPredictions(constraint.toString());

                    if (predictions != null) {
                        filterResults.values = predictions;
                        filterResults.count = predictions.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty or failed lookup keeps the previous suggestions and only marks the data
                // invalid. For example, a network error returns null here, so count stays 0.
                if (results != null && results.count > 0 && results.values instanceof List) {
                    // Android's Filter runs publishResults on the main thread, so the list is
                    // changed only there, while performFiltering runs on a worker thread.
                    PlacesAutoCompleteAdapter.this.predictions.clear();
                    PlacesAutoCompleteAdapter.this.predictions.addAll((List) results.values);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Turns a picked suggestion into its description text; any other object gives
                // null.
                return (resultValue instanceof Prediction ? ((Prediction) resultValue).getDescription() : null);
            }
        };
    }

    private List<Prediction> fetchPredictions(String input) {
        try {
            Call<PlaceAutoCompleteResponse> call = this.mapsApi.autocomplete(input);
            // execute() blocks the caller, which is acceptable only because it is reached from
            // performFiltering's background thread.
            PlaceAutoCompleteResponse placeAutoCompleteResponse = call.execute().body();
            // A missing body or a status that isOk rejects gives null, the same as a network
            // error.
            if (placeAutoCompleteResponse != null && placeAutoCompleteResponse.isOk()) {
                return Arrays.asList(placeAutoCompleteResponse.getPredictions());
            }
        } catch (IOException e) {
            /* Nothing to do, just return null */
        }

        // Null signals "no usable result" to performFiltering, which then reports count 0.
        return null;
    }

    static class ViewHolder {
        @BindView(android.R.id.text1)
        public TextView text;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
