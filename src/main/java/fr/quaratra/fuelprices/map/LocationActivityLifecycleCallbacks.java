/*
 * Marks the lifecycle callbacks that the location presenters forward from the map view.
 */
package fr.quaratra.fuelprices.map;

import android.app.Application;

public interface LocationActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {

}
