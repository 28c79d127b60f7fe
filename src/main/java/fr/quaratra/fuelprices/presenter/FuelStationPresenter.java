/*
 * Static helpers that fill station widgets: the brand name text, a price formatted in euros, and a
 * brand logo that Picasso loads asynchronously. They share one number formatter, built for the
 * device locale when the class loads.
 */
package fr.quaratra.fuelprices.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.manager.Resource;
import fr.quaratra.fuelprices.model.FuelStation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FuelStationPresenter {

    private static final DecimalFormat priceFormat;

    static {
        // The cast relies on getNumberInstance returning a DecimalFormat. In a French locale 1.459
        // formats as 1,459.
        priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
    }

    /**
     * The view is hidden when there is no brand, or when its name is null or empty. Nothing here
     * sets it visible again, so a reused view stays hidden.
     */
    public static void setBrandName(FuelStation station, TextView textView) {
        if (station.getBrand() != null) {
            if (!TextUtils.isEmpty(station.getBrand().getName())) {
                textView.setText(station.getBrand().getName());
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setPrice(TextView textView, double price) {
        // Zero or negative prices count as unknown and show a dash. For example, 1.459 becomes
        // "1,459 €" in a French locale.
        if (price > 0) {
            textView.setText(priceFormat.format(price) + " \u20ac");
        } else {
            textView.setText("-");
        }
    }

    public static void loadBrandIcon(Context context, FuelStation station, ImageView imageView) {
        // Unlike setBrandName, this needs a non-null brand. The gas-station icon shows while the
        // logo loads and stays if loading fails.
        Picasso.with(context)
                .load(station.getBrand().getIcon())
                .placeholder(Resource.getVectorDrawable(context, R.drawable.ic_local_gas_station_black_24dp))
                .error(Resource.getVectorDrawable(context, R.drawable.ic_local_gas_station_black_24dp))
                .into(imageView);
    }

}
