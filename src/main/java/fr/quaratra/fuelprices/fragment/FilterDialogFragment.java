/*
 * Lets the user edit a copy of a search's distance, sort order and fuel types in an alert dialog,
 * and hands the edited copy to a listener when OK is pressed. newInstance stores the search as
 * JSON in the fragment arguments, and onCreate parses it back into the search field.
 * onCreateDialog then inflates the layout, binds the views, pre-fills them and only after that
 * attaches the change listeners. The seek bar, spinner and checkbox callbacks write straight into
 * that shared search field; the OK button passes it on, while Cancel reports only the
 * cancellation.
 */
package fr.quaratra.fuelprices.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.listener.FilterDialogFragmentListener;
import fr.quaratra.fuelprices.model.FuelType;
import fr.quaratra.fuelprices.model.Model;
import fr.quaratra.fuelprices.model.Search;
import fr.quaratra.fuelprices.model.SortByType;

public class FilterDialogFragment extends DialogFragment implements
                                                        AdapterView.OnItemSelectedListener,
                                                        CompoundButton.OnCheckedChangeListener,
                                                        SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.sort_by_spinner)
    public Spinner sortBySpinner;
    @BindView(R.id.distance_text)
    public TextView distanceText;
    @BindView(R.id.distance_seek_bar)
    public SeekBar distanceSeekBar;
    @BindView(R.id.sp95_checkbox)
    public CheckBox sp95CheckBox;
    @BindView(R.id.sp98_checkbox)
    public CheckBox sp98CheckBox;
    @BindView(R.id.diesel_checkbox)
    public CheckBox dieselCheckBox;
    @BindView(R.id.sp95_e10_checkbox)
    public CheckBox sp95E10CheckBox;
    @BindView(R.id.gpl_checkbox)
    public CheckBox gplCheckBox;
    @BindView(R.id.e85_checkbox)
    public CheckBox e85CheckBox;

    /**
     * Stays a default Search when the fragment has no arguments or the JSON string is empty;
     * otherwise onCreate replaces it with the parsed copy.
     */
    private Search search = new Search();
    /**
     * May be null; both dialog buttons check it before calling, so a dialog without a listener
     * just closes.
     */
    private FilterDialogFragmentListener listener;

    public static FilterDialogFragment newInstance(final Search search) {
        final FilterDialogFragment fragment = new FilterDialogFragment();
        final Bundle args = new Bundle();
        // Because the search travels as a JSON string, the dialog edits its own parsed copy and
        // the caller's object is not modified by the dialog's edits.
        args.putString(Search.EXTRA, Model.toJsonString(search));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = this.getArguments();
        if (null != args) {
            final String jsonSearch = args.getString(Search.EXTRA);
            if (!TextUtils.isEmpty(jsonSearch)) {
                this.search = Search.fromJsonString(jsonSearch);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

        @SuppressLint("InflateParams") final View layout = View.inflate(this.getContext(), R.layout.dialog_filter, null);
        // Binding must run before any of the view fields below are used, since they stay null
        // until then.
        ButterKnife.bind(this, layout);

        builder.setTitle(R.string.dialog_filter_title)
                .setView(layout)
                .setPositiveButton(R.string.dialog_filter_action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (null != FilterDialogFragment.this.listener) {
                            FilterDialogFragment.this.listener.onFilterApplied(FilterDialogFragment.this.search);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (null != FilterDialogFragment.this.listener) {
                            FilterDialogFragment.this.listener.onFilterCancelled();
                        }
                    }
                });

        // The listener is attached after setProgress, so the initial value reaches
        // updateDistanceText directly and is not clamped or rounded by onProgressChanged.
        this.distanceSeekBar.setProgress(this.search.getDistance());
        this.distanceSeekBar.setOnSeekBarChangeListener(this);
        this.updateDistanceText(this.search.getDistance());

        // Set up sort by
        final ArrayAdapter<String> sortByAdapter = new ArrayAdapter<>(this.getContext(),
                                                                        android.R.layout.simple_spinner_item);
        // Position 0 must stay distance and position 1 price, because both the selection below and
        // onItemSelected map positions to SortByType in that order.
        sortByAdapter.insert(this.getString(R.string.dialog_filter_hint_sort_by_distance), 0);
        sortByAdapter.insert(this.getString(R.string.dialog_filter_hint_sort_by_price), 1);
        sortByAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sortBySpinner.setAdapter(sortByAdapter);
        this.sortBySpinner.setOnItemSelectedListener(this);
        // Any sort other than DISTANCE selects the price entry; since onItemSelected maps the
        // position back to the same value, a callback from this initial selection leaves the
        // search unchanged.
        if (this.search.getSort().equals(SortByType.DISTANCE)) {
            this.sortBySpinner.setSelection(0);
        } else {
            this.sortBySpinner.setSelection(1);
        }

        // Fuel type values that match none of the six constants stay in the search, but no
        // checkbox is ticked for them.
        for (final String fuelType : this.search.getFuelTypes()) {
            if (fuelType.equals(FuelType.SP95.getValue())) {
                this.sp95CheckBox.setChecked(true);
            } else if (fuelType.equals(FuelType.SP98.getValue())) {
                this.sp98CheckBox.setChecked(true);
            } else if (fuelType.equals(FuelType.SP95_E10.getValue())) {
                this.sp95E10CheckBox.setChecked(true);
            } else if (fuelType.equals(FuelType.DIESEL.getValue())) {
                this.dieselCheckBox.setChecked(true);
            } else if (fuelType.equals(FuelType.E85.getValue())) {
                this.e85CheckBox.setChecked(true);
            } else if (fuelType.equals(FuelType.GPL.getValue())) {
                this.gplCheckBox.setChecked(true);
            }
        }
        // Listeners are attached only after the boxes are pre-checked; otherwise each
        // setChecked(true) above would call onCheckedChanged and toggle that fuel type back out of
        // the search.
        this.sp95CheckBox.setOnCheckedChangeListener(this);
        this.sp98CheckBox.setOnCheckedChangeListener(this);
        this.sp95E10CheckBox.setOnCheckedChangeListener(this);
        this.dieselCheckBox.setOnCheckedChangeListener(this);
        this.e85CheckBox.setOnCheckedChangeListener(this);
        this.gplCheckBox.setOnCheckedChangeListener(this);

        return builder.create();
    }

    /**
     * Fills the label resource's format string with the given distance; onProgressChanged passes
     * the value it has already clamped and rounded.
     */
    private void updateDistanceText(final int distance) {
        this.distanceText.setText(String.format(this.getContext()
                                                    .getString(R.string.dialog_filter_distance_label),
                                                distance));
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent,
                               final View view,
                               final int position,
                               final long id) {
        // Only the sort spinner is handled; position 0 gives DISTANCE and every other position
        // gives PRICE.
        if (parent == this.sortBySpinner) {
            this.search.setSort(position == 0 ? SortByType.DISTANCE : SortByType.PRICE);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Clamps to a minimum of 5 and rounds down to a multiple of 5: progress 3 gives 5, 17
        // gives 15 and 20 stays 20, and that value is both shown and stored in the search.
        final int p = progress < 5 ? 5 : progress;
        final int distance = (p / 5) * 5;
        this.updateDistanceText(distance);
        this.search.setDistance(distance);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Each box toggles its fuel type instead of setting it from isChecked, so the search
        // matches the boxes only if both start in step, which onCreateDialog ensures by checking
        // boxes before listening. Ids outside the six fall through to the default case and change
        // nothing.
        switch (buttonView.getId()) {
            case R.id.sp95_checkbox:
                this.search.toggleFuelType(FuelType.SP95.getValue());
                break;
            case R.id.sp98_checkbox:
                this.search.toggleFuelType(FuelType.SP98.getValue());
                break;
            case R.id.sp95_e10_checkbox:
                this.search.toggleFuelType(FuelType.SP95_E10.getValue());
                break;
            case R.id.diesel_checkbox:
                this.search.toggleFuelType(FuelType.DIESEL.getValue());
                break;
            case R.id.e85_checkbox:
                this.search.toggleFuelType(FuelType.E85.getValue());
                break;
            case R.id.gpl_checkbox:
                this.search.toggleFuelType(FuelType.GPL.getValue());
                break;
            default:
        }
    }

    /**
     * Returns this so calls can be chained, e.g.
     * newInstance(search).setListener(l).showDialog(manager).
     */
    public FilterDialogFragment setListener(final FilterDialogFragmentListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Drops the listener, so later button presses report nothing.
     */
    public FilterDialogFragment clearListener() {
        this.listener = null;
        return this;
    }

    public FilterDialogFragment showDialog(final FragmentManager supportFragmentManager) {
        // Uses a fixed tag, so the shown fragment can be found again in the same manager by that
        // tag.
        this.show(supportFragmentManager, "filter_dialog_fragment");
        return this;
    }
}
