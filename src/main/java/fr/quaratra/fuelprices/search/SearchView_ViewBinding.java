/*
 * Connects SearchView's annotated fields to the views with matching ids inside a source view, and
 * routes button clicks to onClickFab. A required view that is missing or of the wrong type fails
 * at bind time, and the message includes the given field description. unbind reverses all of this.
 */
package fr.quaratra.fuelprices.search;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.quaratra.fuelprices.R;

public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  private View fabView;

  public SearchView_ViewBinding(final SearchView target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickFab'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener ignores clicks that follow another in quick succession, so a rapid
    // double tap does not call onClickFab twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFab();
      }
    });
  }

  @Override
  public void unbind() {
    SearchView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and the listener drops references between the target and the view tree so
    // both can be garbage-collected.
    target.list = null;
    target.loader = null;
    target.empty = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
