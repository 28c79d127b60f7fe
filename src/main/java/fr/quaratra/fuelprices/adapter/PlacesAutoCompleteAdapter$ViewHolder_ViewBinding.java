/*
 * Binds the ViewHolder's text field to the standard android.R.id.text1 view of the row, and nulls
 * it on unbind. A second unbind throws IllegalStateException.
 */
package fr.quaratra.fuelprices.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlacesAutoCompleteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlacesAutoCompleteAdapter.ViewHolder target;

  public PlacesAutoCompleteAdapter$ViewHolder_ViewBinding(PlacesAutoCompleteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    PlacesAutoCompleteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
