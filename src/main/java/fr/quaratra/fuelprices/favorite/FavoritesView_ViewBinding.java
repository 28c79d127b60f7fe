/*
 * Fills FavoritesView's list, loader and empty fields from its inflated layout when
 * ButterKnife.bind(this) runs in the constructor, and clears them on unbind. A missing or wrongly
 * typed view makes the bind fail, and a second unbind throws IllegalStateException.
 */
package fr.quaratra.fuelprices.favorite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.quaratra.fuelprices.R;

public class FavoritesView_ViewBinding implements Unbinder {
  private FavoritesView target;

  public FavoritesView_ViewBinding(FavoritesView target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.favorite_list, "field 'list'", RecyclerView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.favorite_loader, "field 'loader'", ProgressBar.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.favorite_empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoritesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.list = null;
    target.loader = null;
    target.empty = null;
  }
}
