/*
 * ButterKnife binding for FuelStationCardView. The constructor looks up each annotated child by id
 * in the source view and stores it in the card's field, and unbind sets them all back to null. It
 * runs when the card calls ButterKnife.bind, and unbind can succeed only once per instance.
 */
package fr.quaratra.fuelprices.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.quaratra.fuelprices.R;

public class FuelStationCardView_ViewBinding implements Unbinder {
    /**
     * The card whose fields were filled; null once unbind has run.
     */
    private FuelStationCardView target;

    public FuelStationCardView_ViewBinding(FuelStationCardView target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.sp95Price = Utils.findRequiredViewAsType(source, R.id.sp95_price, "field 'sp95Price'", TextView.class);
        target.sp95E10Price = Utils.findRequiredViewAsType(source, R.id.sp95_e10_price, "field 'sp95E10Price'", TextView.class);
        target.sp98Price = Utils.findRequiredViewAsType(source, R.id.sp98_price, "field 'sp98Price'", TextView.class);
        target.dieselPrice = Utils.findRequiredViewAsType(source, R.id.diesel_price, "field 'dieselPrice'", TextView.class);
        target.gplPrice = Utils.findRequiredViewAsType(source, R.id.gpl_price, "field 'gplPrice'", TextView.class);
        target.e85Price = Utils.findRequiredViewAsType(source, R.id.e85_price, "field 'e85Price'", TextView.class);
        target.updatedAt = Utils.findRequiredViewAsType(source, R.id.updated_at, "field 'updatedAt'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.actions = Utils.findRequiredViewAsType(source, R.id.actions, "field 'actions'", ViewGroup.class);
        target.actionDirections = Utils.findRequiredViewAsType(source, R.id.action_directions, "field 'actionDirections'", ImageButton.class);
        target.actionFavorite = Utils.findRequiredViewAsType(source, R.id.action_favorite, "field 'actionFavorite'", ImageButton.class);
    }

    @Override
    public void unbind() {
        FuelStationCardView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer holds the card.
        this.target = null;

        // Dropping the references lets the child views be collected while the card object lives
        // on. The card must not use these fields after this.
        target.icon = null;
        target.title = null;
        target.address = null;
        target.sp95Price = null;
        target.sp95E10Price = null;
        target.sp98Price = null;
        target.dieselPrice = null;
        target.gplPrice = null;
        target.e85Price = null;
        target.updatedAt = null;
        target.distance = null;
        target.actions = null;
        target.actionDirections = null;
        target.actionFavorite = null;
    }
}
