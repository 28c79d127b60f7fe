// Stand-in for Google Play services' GoogleApiClient (see the class comment).
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient: connect() reports later, on the main
 * thread, onConnected when the device has Google Play services (see GoogleApiAvailability), else
 * onConnectionFailed with the availability's code. Calls made before the connection wait for it.
 */
public class GoogleApiClient {

  private final Context context;
  private final List<ConnectionCallbacks> connectionCallbacks;
  private final List<OnConnectionFailedListener> connectionFailedListeners;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean connected;
  private final List<Runnable> pendingCalls = new ArrayList<>();

  private final Runnable connectTask = new Runnable() {
    @Override public void run() {
      int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
      if (code == ConnectionResult.SUCCESS) {
        connected = true;
        for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
          callbacks.onConnected(null);
        }
        for (Runnable call : pendingCalls) {
          handler.post(call);
        }
        pendingCalls.clear();
      } else {
        ConnectionResult result = new ConnectionResult(code, resolutionFor(code));
        for (OnConnectionFailedListener listener : new ArrayList<>(connectionFailedListeners)) {
          listener.onConnectionFailed(result);
        }
      }
    }
  };

  private GoogleApiClient(Builder builder) {
    this.context = builder.context;
    this.connectionCallbacks = builder.connectionCallbacks;
    this.connectionFailedListeners = builder.connectionFailedListeners;
  }

  public Context getContext() {
    return context;
  }

  public void connect() {
    if (!connected) {
      handler.removeCallbacks(connectTask);
      handler.post(connectTask);
    }
  }

  /**
   * A call made before the connection waits for it, as with the real client; its result comes
   * later on the main thread.
   */
  public void enqueue(Runnable call) {
    if (connected) {
      handler.post(call);
    } else {
      pendingCalls.add(call);
    }
  }

  public void disconnect() {
    handler.removeCallbacks(connectTask);
    connected = false;
  }

  public boolean isConnected() {
    return connected;
  }

  /**
   * Disabled services can be enabled again from their app details; missing ones have no fix here.
   */
  private static Intent resolutionFor(int code) {
    if (code == ConnectionResult.SERVICE_DISABLED) {
      return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.parse("package:" + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE));
    }
    return null;
  }

  public interface ConnectionCallbacks {

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {

    void onConnectionFailed(ConnectionResult result);
  }

  public static final class Builder {
    private final Context context;
    private final List<Api> apis = new ArrayList<>();
    private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> connectionFailedListeners = new ArrayList<>();

    public Builder(Context context) {
      this.context = context;
    }

    public Builder addApi(Api api) {
      apis.add(api);
      return this;
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
      connectionCallbacks.add(callbacks);
      return this;
    }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      connectionFailedListeners.add(listener);
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(this);
    }
  }
}
