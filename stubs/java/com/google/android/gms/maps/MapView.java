// Stand-in for Google Play services' MapView (see the class comment).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for Google Play services' MapView: a plain FrameLayout holding one GoogleMap, handed
 * out later on the main thread. Each marker is a plain child view (content description = title,
 * tag = the Marker); clicking it opens the marker's info window as another child, which replaces
 * any earlier window. The lifecycle calls have nothing to do here.
 */
public class MapView extends FrameLayout {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final GoogleMap map = new GoogleMap(this);
  private View infoWindow;

  public MapView(Context context) {
    super(context);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void getMapAsync(final OnMapReadyCallback callback) {
    handler.post(new Runnable() {
      @Override public void run() {
        callback.onMapReady(map);
      }
    });
  }

  public void onCreate(Bundle savedInstanceState) {
  }

  public void onStart() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onStop() {
  }

  public void onDestroy() {
  }

  public void onLowMemory() {
  }

  public void onSaveInstanceState(Bundle outState) {
  }

  void addMarkerView(final Marker marker) {
    View view = new View(getContext());
    view.setContentDescription(marker.getTitle());
    view.setTag(marker);
    view.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        map.showInfoWindow(marker);
      }
    });
    addView(view, new LayoutParams(0, 0));
  }

  void removeMarkerViews() {
    for (int i = getChildCount() - 1; i >= 0; i--) {
      if (getChildAt(i).getTag() instanceof Marker) {
        removeViewAt(i);
      }
    }
    removeInfoWindow();
  }

  void showInfoWindow(View window) {
    removeInfoWindow();
    if (window.getParent() instanceof ViewGroup) {
      ((ViewGroup) window.getParent()).removeView(window);
    }
    infoWindow = window;
    addView(window, new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  private void removeInfoWindow() {
    if (infoWindow != null) {
      removeView(infoWindow);
      infoWindow = null;
    }
  }
}
