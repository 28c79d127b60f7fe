/*
 * Custom Android view that lists fuel stations near a location, with a loader, an empty message, a
 * filter button and an error snackbar that offers retry. It owns the current Search and hands it
 * to a SearchPresenter on a location update, a retry or an applied filter. It renders the
 * presenter's callbacks by toggling the visibility of the list, empty text, loader and button. The
 * presenter is attached only while the view is in a window. The shown stations survive state
 * saving through a parcelable SavedState.
 */
package fr.quaratra.fuelprices.search;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.activity.StationActivity;
import fr.quaratra.fuelprices.adapter.CardsListAdapter;
import fr.quaratra.fuelprices.fragment.FilterDialogFragment;
import fr.quaratra.fuelprices.listener.CardActionListener;
import fr.quaratra.fuelprices.listener.FilterDialogFragmentListener;
import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.model.Search;
import fr.quaratra.fuelprices.network.Api;
import fr.quaratra.fuelprices.util.MapsHelper;

public class SearchView extends FrameLayout implements CardActionListener, FilterDialogFragmentListener, SearchScreen {

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.loader)
    ProgressBar loader;

    @BindView(R.id.empty)
    TextView empty;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    private final CardsListAdapter adapter;
    private final SearchPresenter presenter;
    /**
     * Changed in place by updateLocation, replaced whole by an applied filter, and passed to the
     * filter dialog when it opens.
     */
    private Search search;

    /**
     * Only the latest error snackbar is tracked, and hideSnackbar dismisses that one.
     */
    private Snackbar snackbar;
    /**
     * Kept so its listener can be cleared once the dialog reports apply or cancel.
     */
    private FilterDialogFragment filterDialog;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated and bound by ButterKnife before list is used; otherwise the
     * bound fields are still null when the adapter is wired.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.search = new Search();
        this.presenter = new SearchPresenter(Api.getInstance());

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        inflate(context, R.layout.view_search, this);

        ButterKnife.bind(this);

        adapter = new CardsListAdapter();
        adapter.setCardActionListener(this);

        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching here rather than in the constructor means presenter callbacks reach the view
        // only while it is in a window.
        presenter.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching before super makes callbacks from a pending request find no screen and do
        // nothing.
        presenter.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States not produced by onSaveInstanceState go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restored stations go through showStations, so the list and button end up in the loaded
        // state without a new request.
        showStations(ss.getStations());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the adapter's current stations are saved; the Search and its filters are not part
        // of the saved state.
        return new SavedState(super.onSaveInstanceState(), adapter.getStations());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When shown with no items, the empty message replaces the list and the button; when gone,
        // any error snackbar is dismissed. Other values, such as INVISIBLE, change nothing.
        if (visibility == VISIBLE && list.getAdapter().getItemCount() == 0) {
            list.setVisibility(GONE);
            empty.setVisibility(VISIBLE);
            fab.setVisibility(GONE);
        } else if (visibility == GONE) {
            hideSnackbar();
        }
    }

    @Override
    public void setLoading(int show) {
        // 0 hides all content and shows the loader. Any other value only hides the loader and
        // leaves the next show call to choose what becomes visible.
        if (show == 0) {
            empty.setVisibility(GONE);
            list.setVisibility(GONE);
            fab.setVisibility(GONE);
        }
        loader.setVisibility((show == 0) ? VISIBLE : GONE);
    }

    @Override
    public void showEmpty() {
        // The button is not touched here, so after a search it stays hidden from setLoading(0).
        list.setVisibility(GONE);
        empty.setVisibility(VISIBLE);
        hideSnackbar();
    }

    @Override
    public void showStations(FuelStation[] stations) {
        list.setVisibility(VISIBLE);
        empty.setVisibility(GONE);
        fab.setVisibility(VISIBLE);
        hideSnackbar();
        adapter.setStations(stations);
    }

    @Override
    public void showError(Error error) {
        // The indefinite snackbar stays until a later result or hiding the view dismisses it, and
        // its retry reruns the current search.
        list.setVisibility(GONE);
        empty.setVisibility(GONE);
        snackbar = Snackbar.make(this, error.getResource(), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.action_retry, new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        snackbar.show();
    }

    private static class SavedState extends BaseSavedState {

        /**
         * Factory the framework uses to rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private final FuelStation[] stations;

        SavedState(Parcel source) {
            super(source);
            // Reads the array at the position writeToParcel wrote it, right after the superclass
            // state.
            this.stations = source.createTypedArray(FuelStation.CREATOR);
        }

        SavedState(Parcelable superState, FuelStation[] stations) {
            super(superState);
            this.stations = stations;
        }

        public FuelStation[] getStations() {
            return stations;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Must stay after super.writeToParcel to match the read order in the parcel
            // constructor.
            out.writeTypedArray(stations, flags);
        }

    }

    @Override
    public void onStationSelected(FuelStation station) {
    }

    @Override
    public void onStationAction(FuelStation station) {
        MapsHelper.openMaps(getContext(), station.getLatitude(), station.getLongitude());
    }

    @Override
    public void onStationClicked(FuelStation station) {
        StationActivity.start(getContext(), station);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fab)
    void onClickFab() {
        // The context must be an AppCompatActivity or the cast throws. The dialog gets the current
        // search and reports back through onFilterApplied or onFilterCancelled.
        this.filterDialog = FilterDialogFragment
                .newInstance(this.search)
                .setListener(this)
                .showDialog(((AppCompatActivity) getContext()).getSupportFragmentManager());
    }

    private void hideSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    private void reload() {
        // Uses whatever Search is current, and does nothing while no screen is attached to the
        // presenter.
        presenter.search(search);
    }

    public void updateLocation(Location location) {
        // Changes only the location of the current Search, so active filters are kept for the new
        // search.
        search.setLatLngFromLocation(location);
        reload();
    }

    @Override
    public void onFilterApplied(Search search) {
        // The applied search replaces the current one before reloading. The dialog listener is
        // then cleared so later dialog events no longer reach this view.
        this.search = search;
        reload();
        if (filterDialog != null) {
            filterDialog.clearListener();
        }
    }

    @Override
    public void onFilterCancelled() {
        if (filterDialog != null) {
            filterDialog.clearListener();
        }
    }
}
