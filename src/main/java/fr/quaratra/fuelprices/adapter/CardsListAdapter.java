/*
 * Feeds an array of fuel stations to a RecyclerView, one FuelStationCardView per station. Cards
 * are built in code and given a clickable, press-highlighted look. On each bind, the holder pushes
 * the station and the shared CardActionListener into the card. A null array counts as an empty
 * list.
 */
package fr.quaratra.fuelprices.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import fr.quaratra.fuelprices.listener.CardActionListener;
import fr.quaratra.fuelprices.model.FuelStation;
import fr.quaratra.fuelprices.util.UiUtil;
import fr.quaratra.fuelprices.view.FuelStationCardView;

public class CardsListAdapter extends RecyclerView.Adapter<CardsListAdapter.ViewHolder> {

    /**
     * Null until setStations is first called.
     */
    private FuelStation[] stations;
    private CardActionListener cardActionListener;

    public void setStations(FuelStation[] stations) {
        this.stations = stations;
        // Redraws every row, since the whole array may have changed.
        notifyDataSetChanged();
    }

    public void setCardActionListener(CardActionListener cardActionListener) {
        this.cardActionListener = cardActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FuelStationCardView stationCardView = new FuelStationCardView(parent.getContext());
        stationCardView.setClickable(true);
        stationCardView.setUseCompatPadding(true);
        // The theme's selectableItemBackground is set as the foreground so the card shows a
        // highlight when pressed.
        UiUtil.setForegroundAttr(stationCardView, android.R.attr.selectableItemBackground);
        return new ViewHolder(stationCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FuelStation fuelStation = this.getStation(position);
        if (fuelStation != null) {
            holder.bind(fuelStation);
            // When no listener has been set, the holder leaves whatever listener the reused card
            // already had.
            holder.setCardActionListener(this.cardActionListener);
            holder.setClickable(true);
        }
    }

    @Override
    public int getItemCount() {
        return this.stations != null ? this.stations.length : 0;
    }

    private FuelStation getStation(int position) {
        // The position comes from RecyclerView and stays below getItemCount, so it is within range
        // when stations is non-null.
        return this.stations != null ? this.stations[position] : null;
    }

    public FuelStation[] getStations() {
        // Callers never get null; before any data is set they get a zero-length array.
        return this.stations != null ? this.stations : new FuelStation[0];
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(FuelStationCardView itemView) {
            super(itemView);
        }

        public void bind(FuelStation fuelStation) {
            ((FuelStationCardView) this.itemView).bindStation(fuelStation);
        }

        void setCardActionListener(CardActionListener cardActionListener) {
            if (cardActionListener != null) {
                ((FuelStationCardView) this.itemView).setCardActionListener(cardActionListener);
            }
        }

        void setClickable(boolean clickable) {
            this.itemView.setClickable(clickable);
        }
    }
}
