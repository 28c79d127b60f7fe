// Stand-in for Google Play services' PendingResult (see the class comment).
package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult: a result to come, delivered to the callback
 * later on the main thread.
 */
public abstract class PendingResult<R extends Result> {

  public abstract void setResultCallback(ResultCallback<? super R> callback);
}
