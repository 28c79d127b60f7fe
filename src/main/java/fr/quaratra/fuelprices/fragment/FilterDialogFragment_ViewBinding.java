/*
 * Copies the nine views of the filter dialog layout into FilterDialogFragment's public fields, and
 * clears them again on unbind. ButterKnife.bind in onCreateDialog builds this binding from the
 * inflated layout, and the fields must be set before that method pre-fills them.
 */
package fr.quaratra.fuelprices.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.quaratra.fuelprices.R;

public class FilterDialogFragment_ViewBinding implements Unbinder {
  private FilterDialogFragment target;

  @UiThread
  public FilterDialogFragment_ViewBinding(FilterDialogFragment target, View source) {
    this.target = target;

    // Each lookup uses the id from the matching @BindView annotation and casts the view to the
    // field's type; the quoted field name labels the view in the library's error message when a
    // lookup fails.
    target.sortBySpinner = Utils.findRequiredViewAsType(source, R.id.sort_by_spinner, "field 'sortBySpinner'", Spinner.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distanceText'", TextView.class);
    target.distanceSeekBar = Utils.findRequiredViewAsType(source, R.id.distance_seek_bar, "field 'distanceSeekBar'", SeekBar.class);
    target.sp95CheckBox = Utils.findRequiredViewAsType(source, R.id.sp95_checkbox, "field 'sp95CheckBox'", CheckBox.class);
    target.sp98CheckBox = Utils.findRequiredViewAsType(source, R.id.sp98_checkbox, "field 'sp98CheckBox'", CheckBox.class);
    target.dieselCheckBox = Utils.findRequiredViewAsType(source, R.id.diesel_checkbox, "field 'dieselCheckBox'", CheckBox.class);
    target.sp95E10CheckBox = Utils.findRequiredViewAsType(source, R.id.sp95_e10_checkbox, "field 'sp95E10CheckBox'", CheckBox.class);
    target.gplCheckBox = Utils.findRequiredViewAsType(source, R.id.gpl_checkbox, "field 'gplCheckBox'", CheckBox.class);
    target.e85CheckBox = Utils.findRequiredViewAsType(source, R.id.e85_checkbox, "field 'e85CheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterDialogFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so its listeners and helpers must not touch
    // them.
    target.sortBySpinner = null;
    target.distanceText = null;
    target.distanceSeekBar = null;
    target.sp95CheckBox = null;
    target.sp98CheckBox = null;
    target.dieselCheckBox = null;
    target.sp95E10CheckBox = null;
    target.gplCheckBox = null;
    target.e85CheckBox = null;
  }
}
