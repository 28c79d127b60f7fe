// Stand-in for Google Play services' SupportStreetViewPanoramaFragment (see the class comment).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Play services' SupportStreetViewPanoramaFragment: a fragment showing a
 * plain FrameLayout, holding one StreetViewPanorama handed out later on the main thread.
 */
public class SupportStreetViewPanoramaFragment extends Fragment {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final StreetViewPanorama panorama = new StreetViewPanorama();

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return new FrameLayout(inflater.getContext());
  }

  public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
    handler.post(new Runnable() {
      @Override public void run() {
        callback.onStreetViewPanoramaReady(panorama);
      }
    });
  }
}
