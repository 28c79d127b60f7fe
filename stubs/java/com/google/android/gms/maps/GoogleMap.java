// Stand-in for Google Play services' GoogleMap (see the class comment).
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleMap: the map of one MapView. It keeps its markers, its
 * camera and its settings; each marker shows in the MapView as a plain child view, and a tap on
 * that view opens the marker's info window there (see MapView).
 */
public class GoogleMap {

  private final MapView mapView;
  private final UiSettings uiSettings = new UiSettings();
  private final List<Marker> markers = new ArrayList<>();
  private CameraPosition cameraPosition =
      CameraPosition.fromLatLngZoom(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);
  private InfoWindowAdapter infoWindowAdapter;
  private OnInfoWindowClickListener onInfoWindowClickListener;
  private LocationSource locationSource;
  private boolean myLocationEnabled;
  private boolean buildingsEnabled = true;
  private final int[] padding = new int[4];

  /**
   * Handed to the location source; the stand-in draws no my-location dot.
   */
  private final LocationSource.OnLocationChangedListener locationChangedListener =
      new LocationSource.OnLocationChangedListener() {
        @Override public void onLocationChanged(Location location) {
        }
      };

  GoogleMap(MapView mapView) {
    this.mapView = mapView;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    mapView.addMarkerView(marker);
    return marker;
  }

  /**
   * Drops every marker, with its view and any open info window.
   */
  public void clear() {
    markers.clear();
    mapView.removeMarkerViews();
  }

  public void moveCamera(CameraUpdate update) {
    cameraPosition = update.toCameraPosition();
  }

  public CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  public void setPadding(int left, int top, int right, int bottom) {
    padding[0] = left;
    padding[1] = top;
    padding[2] = right;
    padding[3] = bottom;
  }

  public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    this.infoWindowAdapter = adapter;
  }

  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    this.onInfoWindowClickListener = listener;
  }

  public void setMyLocationEnabled(boolean enabled) {
    this.myLocationEnabled = enabled;
  }

  public void setBuildingsEnabled(boolean enabled) {
    this.buildingsEnabled = enabled;
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  /**
   * Deactivates the previous source, then activates the new one (if any).
   */
  public void setLocationSource(LocationSource source) {
    if (locationSource != null) {
      locationSource.deactivate();
    }
    locationSource = source;
    if (source != null) {
      source.activate(locationChangedListener);
    }
  }

  /**
   * Host side of a tap on a marker: the adapter's window, else its contents, else a plain text
   * with the title. A tap on the window goes to the info-window click listener.
   */
  void showInfoWindow(final Marker marker) {
    View window = null;
    if (infoWindowAdapter != null) {
      window = infoWindowAdapter.getInfoWindow(marker);
      if (window == null) {
        window = infoWindowAdapter.getInfoContents(marker);
      }
    }
    if (window == null) {
      TextView text = new TextView(mapView.getContext());
      text.setText(marker.getTitle());
      window = text;
    }
    window.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onInfoWindowClickListener != null) {
          onInfoWindowClickListener.onInfoWindowClick(marker);
        }
      }
    });
    mapView.showInfoWindow(window);
  }

  public interface InfoWindowAdapter {

    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
  }

  public interface OnInfoWindowClickListener {

    void onInfoWindowClick(Marker marker);
  }
}
