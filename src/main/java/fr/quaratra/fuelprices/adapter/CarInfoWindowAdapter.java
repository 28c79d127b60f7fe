/*
 * Fills the map's info-window body for a fuel station marker from station data decoded out of the
 * marker's snippet text. Google Maps calls getInfoWindow first; because it returns null, the map
 * keeps its default frame and calls getInfoContents for the inner view. That method inflates a new
 * layout, binds the annotated fields to it, sets the brand icon, name and update date, then writes
 * each price into its row. Each call rebinds the fields, so they always refer to the most recently
 * built window.
 */
package fr.quaratra.fuelprices.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.FuelStationPrice;
import fr.quaratra.fuelprices.presenter.FuelStationPresenter;

/**
 * Builds a station info window by parsing the marker's snippet with FuelStation.fromJsonString
 * and filling one price row per known fuel type.
 */
public class CarInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    @BindView(R.id.sp95_price)
    TextView sp95Price;
    @BindView(R.id.sp95_e10_price)
    TextView sp95E10Price;
    @BindView(R.id.sp98_price)
    TextView sp98Price;
    @BindView(R.id.diesel_price)
    TextView dieselPrice;
    @BindView(R.id.gpl_price)
    TextView gplPrice;
    @BindView(R.id.e85_price)
    TextView e85Price;
    @BindView(R.id.marker_brand_icon)
    ImageView icon;
    @BindView(R.id.marker_brand)
    TextView title;
    @BindView(R.id.marker_updated_at)
    TextView updatedAt;
    /**
     * Used both to inflate the layout and to load the brand icon.
     */
    private final Context context;

    public CarInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A null result tells the map to draw its standard window frame and ask getInfoContents
        // for the contents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Inflated with no parent because the map places the returned view itself.
        View v = View.inflate(this.context, R.layout.info_window_car, null);
        // Binding must come after inflation, since it looks the fields up inside v.
        ButterKnife.bind(this, v);

        // The snippet is expected to carry the station encoded as a JSON string when the marker is
        // created.
        FuelStation fuelStation = FuelStation.fromJsonString(marker.getSnippet());
        FuelStationPresenter.loadBrandIcon(this.context, fuelStation, this.icon);
        FuelStationPresenter.setBrandName(fuelStation, this.title);
        this.updatedAt.setText(fuelStation.getUpdatedAtFormattedDate());

        // If two prices share a fuel type, the later one overwrites the row.
        for (FuelStationPrice fuelStationPrice : fuelStation.getPrices()) {
            // Needed because a switch on a null enum value throws NullPointerException.
            if (fuelStationPrice.getFuelType() != null) {
                switch (fuelStationPrice.getFuelType()) {
                    case SP95:
                        FuelStationPresenter.setPrice(this.sp95Price, fuelStationPrice.getPrice());
                        break;
                    case SP95_E10:
                        FuelStationPresenter.setPrice(this.sp95E10Price, fuelStationPrice.getPrice());
                        break;
                    case SP98:
                        FuelStationPresenter.setPrice(this.sp98Price, fuelStationPrice.getPrice());
                        break;
                    case DIESEL:
                        FuelStationPresenter.setPrice(this.dieselPrice, fuelStationPrice.getPrice());
                        break;
                    case GPL:
                        FuelStationPresenter.setPrice(this.gplPrice, fuelStationPrice.getPrice());
                        break;
                    case E85:
                        FuelStationPresenter.setPrice(this.e85Price, fuelStationPrice.getPrice());
                        break;
                    // Fuel types without a row are dropped, and rows with no matching price keep
                    // the layout's own text.
                    default:
                        break;
                }
            }
        }

        return v;
    }
}
