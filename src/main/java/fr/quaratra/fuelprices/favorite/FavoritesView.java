/*
 * Screen that lists the user's favorite stations as cards. Whenever it becomes visible, it reads
 * the saved favorite ids from Persistence and asks FavoritesPresenter to fetch them, and the
 * presenter answers through the FavoritesScreen methods. The presenter is attached in
 * onAttachedToWindow and detached in onDetachedFromWindow, so results that arrive while detached
 * are dropped. Card taps and actions come back through CardActionListener. The displayed stations
 * are written to the saved instance state and shown again on restore, before any new load
 * finishes.
 */
package fr.quaratra.fuelprices.favorite;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.activity.StationActivity;
import fr.quaratra.fuelprices.adapter.CardsListAdapter;
import fr.quaratra.fuelprices.listener.CardActionListener;
import fr.quaratra.fuelprices.manager.Persistence;
import fr.quaratra.fuelprices.model.Error;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.network.Api;
import fr.quaratra.fuelprices.util.MapsHelper;

public class FavoritesView extends FrameLayout implements FavoritesScreen, CardActionListener {

    @BindView(R.id.favorite_list)
    public RecyclerView list;
    @BindView(R.id.favorite_loader)
    public ProgressBar loader;
    @BindView(R.id.favorite_empty)
    public TextView empty;
    private final Persistence persistence;
    /**
     * Built with the shared Api instance when the view is constructed, but has no screen to update
     * until the view is attached.
     */
    private final FavoritesPresenter presenter = new FavoritesPresenter(Api.getInstance());
    private final CardsListAdapter adapter;
    private Snackbar snackbar;

    public FavoritesView(Context context) {
        this(context, null);
    }

    public FavoritesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoritesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Fills its parent in both directions no matter what attributes were given.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.persistence = new Persistence(context);

        inflate(context, R.layout.screen_favorite, this);
        // Must follow inflate, because the bound views live in the inflated screen_favorite
        // layout.
        ButterKnife.bind(this);
        this.adapter = new CardsListAdapter();
        // Routes card clicks and actions back to this view.
        this.adapter.setCardActionListener(this);

        this.list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.list.setAdapter(this.adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.setView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaches before the superclass call so pending network callbacks stop touching these
        // views.
        presenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Every change to VISIBLE reloads from storage; INVISIBLE does neither a reload nor a
        // snackbar dismissal.
        if (visibility == VISIBLE) {
            presenter.loadFavorites(this.persistence.loadFavorites());
        } else if (visibility == GONE) {
            this.hideSnackbar();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State from another class goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // Cached stations appear at once, before any network result arrives.
            this.showStations(ss.getStations());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // getStations never returns null, so the parcel always holds an array.
        return new SavedState(parcelable, this.adapter.getStations());
    }

    @Override
    public void setLoading(int state) {
        // The spinner shows only while a request runs and the list is empty. For example,
        // setLoading(0) with three cards already shown keeps it hidden, so a refresh is silent.
        this.loader.setVisibility(state == 0 && this.adapter.getItemCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void showEmpty() {
        this.list.setVisibility(GONE);
        this.empty.setVisibility(VISIBLE);
        this.hideSnackbar();
    }

    @Override
    public void showStations(FuelStation[] stations) {
        this.list.setVisibility(VISIBLE);
        this.empty.setVisibility(GONE);
        this.hideSnackbar();
        this.adapter.setStations(stations);
    }

    @Override
    public void showError(Error error) {
        this.list.setVisibility(GONE);
        this.empty.setVisibility(GONE);

        // An indefinite snackbar stays until dismissed. The field keeps only the latest one, and
        // that is the one hideSnackbar dismisses.
        this.snackbar = Snackbar.make(this, error.getResource(), Snackbar.LENGTH_INDEFINITE);
        this.snackbar.setAction(R.string.snackbar_retry_btn, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reads the ids from storage again, so changes made since the failure are
                // picked up.
                presenter.loadFavorites(persistence.loadFavorites());
            }
        });
        this.snackbar.show();
    }

    @Override
    public void onStationSelected(FuelStation fuelStation) {
        // Reloads the whole favorites list from storage instead of updating just the selected
        // card.
        presenter.loadFavorites(this.persistence.loadFavorites());
    }

    @Override
    public void onStationAction(FuelStation fuelStation) {
        MapsHelper.openLocation(this.getContext(), fuelStation.getLatitude(), fuelStation.getLongitude());
    }

    @Override
    public void onStationClicked(FuelStation fuelStation) {
        StationActivity.start(this.getContext(), fuelStation);
    }

    private void hideSnackbar() {
        if (this.snackbar != null) {
            // The field is not cleared after dismissal, so later calls may dismiss an already
            // dismissed snackbar.
            this.snackbar.dismiss();
        }
    }

    /**
     * Carries the displayed stations across instance-state saves using the FuelStation Parcelable.
     */
    private static class SavedState extends BaseSavedState {

        private final FuelStation[] stations;
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }


            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcel source) {
            super(source);
            // Read order must match writeToParcel: the superclass state first, then the typed
            // station array.
            this.stations = source.createTypedArray(FuelStation.CREATOR);
        }

        SavedState(Parcelable superState, FuelStation[] stations) {
            super(superState);
            this.stations = stations;
        }

        public FuelStation[] getStations() {
            return this.stations;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass data so that the Parcel constructor reads it back in
            // the same order.
            out.writeTypedArray(this.stations, flags);
        }
    }
}
