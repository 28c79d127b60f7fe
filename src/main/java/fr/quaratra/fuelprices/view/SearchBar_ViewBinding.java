/*
 * ButterKnife binding for SearchBar. The constructor finds the required edit text by id and stores
 * it in the bar, and unbind, allowed once, clears it.
 */
package fr.quaratra.fuelprices.view;

import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.quaratra.fuelprices.R;

public class SearchBar_ViewBinding implements Unbinder {
    private SearchBar target;

    public SearchBar_ViewBinding(SearchBar target, View source) {
        this.target = target;

        // Throws if the layout has no such id or the view is not an AppCompatAutoCompleteTextView.
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", AppCompatAutoCompleteTextView.class);
    }

    @Override
    public void unbind() {
        SearchBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
    }
}
