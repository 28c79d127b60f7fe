/*
 * Fills the annotated view fields of CarInfoWindowAdapter from an inflated info-window view, and
 * clears them again on unbind. ButterKnife.bind(this, v) locates this class by its name and runs
 * its constructor. Each lookup is "required", so a missing or wrongly typed view fails the bind at
 * once, with the quoted field name in the message.
 */
package fr.quaratra.fuelprices.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.quaratra.fuelprices.R;

public class CarInfoWindowAdapter_ViewBinding implements Unbinder {
  private CarInfoWindowAdapter target;

  public CarInfoWindowAdapter_ViewBinding(CarInfoWindowAdapter target, View source) {
    this.target = target;

    // Ids here must match the @BindView ids on the adapter's fields; the order of lookups does not
    // matter.
    target.icon = Utils.findRequiredViewAsType(source, R.id.marker_brand_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.marker_brand, "field 'title'", TextView.class);
    target.updatedAt = Utils.findRequiredViewAsType(source, R.id.marker_updated_at, "field 'updatedAt'", TextView.class);
    target.sp95Price = Utils.findRequiredViewAsType(source, R.id.sp95_price, "field 'sp95Price'", TextView.class);
    target.sp95E10Price = Utils.findRequiredViewAsType(source, R.id.sp95_e10_price, "field 'sp95E10Price'", TextView.class);
    target.sp98Price = Utils.findRequiredViewAsType(source, R.id.sp98_price, "field 'sp98Price'", TextView.class);
    target.dieselPrice = Utils.findRequiredViewAsType(source, R.id.diesel_price, "field 'dieselPrice'", TextView.class);
    target.gplPrice = Utils.findRequiredViewAsType(source, R.id.gpl_price, "field 'gplPrice'", TextView.class);
    target.e85Price = Utils.findRequiredViewAsType(source, R.id.e85_price, "field 'e85Price'", TextView.class);
  }

  @Override
  public void unbind() {
    CarInfoWindowAdapter target = this.target;
    // A second unbind throws, because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the adapter's references to views from the old window.
    target.icon = null;
    target.title = null;
    target.updatedAt = null;
    target.sp95Price = null;
    target.sp95E10Price = null;
    target.sp98Price = null;
    target.dieselPrice = null;
    target.gplPrice = null;
    target.e85Price = null;
  }
}
