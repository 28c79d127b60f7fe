/*
 * Card that shows one fuel station (brand, address, six fuel prices, distance, last update and a
 * favorite star) and reports taps to a CardActionListener. The constructor inflates the layout and
 * binds its child views. bindStation then fills them from a station and installs new click
 * handlers, so a card can be rebound to another station. Favorite state is read from and toggled
 * in persistence through FavoriteStation. The listener is optional and may be set before or after
 * binding, because the handlers read it at click time.
 */
package fr.quaratra.fuelprices.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.listener.CardActionListener;
import fr.quaratra.fuelprices.manager.FavoriteStation;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.manager.Resource;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.FuelStationPrice;
import fr.quaratra.fuelprices.presenter.FuelStationPresenter;

public class FuelStationCardView extends CardView {

    /**
     * These fields are filled by the generated binding during ButterKnife.bind and stay null in
     * the layout editor.
     */
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.address)
    TextView address;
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
    @BindView(R.id.updated_at)
    TextView updatedAt;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.actions)
    ViewGroup actions;
    @BindView(R.id.action_directions)
    ImageButton actionDirections;
    @BindView(R.id.action_favorite)
    ImageButton actionFavorite;

    /**
     * Read at click time, so while it is null, taps are ignored.
     */
    private CardActionListener actionListener;

    /**
     * Both star drawables are built once per card and swapped by setFavorite.
     */
    private Drawable favoriteDrawable;
    private Drawable nonFavoriteDrawable;

    public FuelStationCardView(Context context) {
        this(context, null);
    }

    public FuelStationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuelStationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the layout's views children of this card.
        LayoutInflater.from(context).inflate(R.layout.card_fuel_station, this, true);

        setRadius(getResources().getDimensionPixelSize(R.dimen.card_corner_radius));

        // In the layout editor only the layout and the corner radius are applied. Binding and the
        // tinted drawables are skipped there.
        if (!isInEditMode()) {
            ButterKnife.bind(this);

            favoriteDrawable = Resource.getTintedVectorDrawable(getContext(),
                    R.drawable.ic_star_24dp, R.color.star_tint);
            nonFavoriteDrawable = Resource.getTintedVectorDrawable(getContext(),
                    R.drawable.ic_star_outline_24, R.color.star_tint);
        }
    }

    /**
     * Every view is reset or overwritten here, so values from an earlier station don't remain. The
     * handlers capture this station and replace those from the previous bind.
     */
    public void bindStation(final FuelStation station) {
        // A reused card shows what an earlier station hid.
        title.setVisibility(VISIBLE);
        FuelStationPresenter.setBrandName(station, title);
        address.setText(station.getAddress());

        // Prices are reset to "-" first, so fuel types the station lacks show a dash. If the list
        // holds the same type twice, the later entry wins.
        clearPrices();

        for (FuelStationPrice price : station.getPrices()) {
            // A price with no fuel type is skipped, because switching on a null enum would throw.
            // Types without a case are ignored.
            if (price.getFuelType() == null) {
                continue;
            }
            switch (price.getFuelType()) {
                case SP95:
                    FuelStationPresenter.setPrice(sp95Price, price.getPrice());
                    break;
                case SP95_E10:
                    FuelStationPresenter.setPrice(sp95E10Price, price.getPrice());
                    break;
                case SP98:
                    FuelStationPresenter.setPrice(sp98Price, price.getPrice());
                    break;
                case DIESEL:
                    FuelStationPresenter.setPrice(dieselPrice, price.getPrice());
                    break;
                case GPL:
                    FuelStationPresenter.setPrice(gplPrice, price.getPrice());
                    break;
                case E85:
                    FuelStationPresenter.setPrice(e85Price, price.getPrice());
                    break;
            }
        }

        String humanDistance = station.getHumanDistance(getContext());
        // A null or empty text hides the distance view instead of leaving an empty gap.
        if (!TextUtils.isEmpty(humanDistance)) {
            distance.setText(humanDistance);
            distance.setVisibility(VISIBLE);
        } else {
            distance.setVisibility(GONE);
        }

        updatedAt.setText(station.getPriceLastUpdateFormattedDate());

        // The icon at bind time comes from the favorites saved then; each toggle loads them again
        // when tapped, so other cards' changes are kept.
        setFavorite(new FavoriteStation(new Persistence(getContext())).isFavorite(station));

        actionDirections.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onStationAction(station);
                }
            }
        });
        actionFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the toggle, the state is read back from storage rather than flipped
                // locally, so the star shows what was saved.
                FavoriteStation favoriteStation = new FavoriteStation(new Persistence(getContext()));
                favoriteStation.toggleFavorite(station);
                setFavorite(favoriteStation.isFavorite(station));

                // The listener is told only after the new favorite state has been stored.
                if (actionListener != null) {
                    actionListener.onStationSelected(station);
                }
            }
        });

        // A tap on the card body outside the action buttons reports the station as clicked.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onStationClicked(station);
                }
            }
        });

        FuelStationPresenter.loadBrandIcon(getContext(), station, icon);
    }

    /**
     * Shows the filled star when true and the outline star otherwise. Both drawables are null in
     * the layout editor.
     */
    public void setFavorite(boolean favorite) {
        actionFavorite.setImageDrawable(favorite ? favoriteDrawable : nonFavoriteDrawable);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the whole action
     * row.
     */
    public void setActionsVisibility(int visibility) {
        actions.setVisibility(visibility);
    }

    public void setCardActionListener(CardActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Must list every price view that bindStation fills, or a rebind can leave an old price
     * showing.
     */
    private void clearPrices() {
        TextView[] priceViews = new TextView[]{
                sp95Price,
                sp95E10Price,
                sp98Price,
                dieselPrice,
                gplPrice,
                e85Price
        };
        for (TextView priceView : priceViews) {
            priceView.setText("-");
        }
    }
}
