/*
 * Connects the about screen's three buttons to their click methods on the activity and later
 * disconnects them. The constructor finds each button in the source view, failing if one is
 * missing, keeps a reference and installs a debouncing listener that forwards to the matching
 * activity method. unbind clears the listeners and references so the views no longer reach the
 * activity.
 */
package fr.quaratra.fuelprices.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.quaratra.fuelprices.R;

public class AboutActivity_ViewBinding implements Unbinder {

  private AboutActivity activity;
  private View followButton;
  private View contactButton;
  private View rateAppButton;

  /**
   * The activity parameter is final so the anonymous listeners can capture it; they call through
   * it, not through the field that unbind nulls.
   */
  public AboutActivity_ViewBinding(final AboutActivity activity, View source) {
    this.activity = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.button_follow, "method 'onClickFollowButton'");
    followButton = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap starts one
    // intent rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        activity.onClickFollowButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_contact, "method 'onClickContactButton'");
    contactButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        activity.onClickContactButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_rate_app, "method 'onClickRateAppButton'");
    rateAppButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        activity.onClickRateAppButton();
      }
    });
  }

  @Override
  public void unbind() {
    // The activity reference marks that bindings are live, so a second unbind throws instead of
    // touching the already cleared views.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    followButton.setOnClickListener(null);
    followButton = null;
    contactButton.setOnClickListener(null);
    contactButton = null;
    rateAppButton.setOnClickListener(null);
    rateAppButton = null;
  }
}
