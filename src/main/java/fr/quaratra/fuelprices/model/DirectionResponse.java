/*
 * Holds a parsed directions reply as routes, each made of legs, each made of steps, and flattens
 * that tree for callers. getSteps walks every route and leg in list order and gathers their steps.
 * getLatLngs builds on getSteps and turns each step into its start and end points. The lists start
 * empty and are returned directly, so a caller that adds to them changes this response.
 */
package fr.quaratra.fuelprices.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DirectionResponse extends GoogleMapResponse {

  private final List<Route> routes = new ArrayList<>();

  public DirectionResponse(String status, String errorMessage) {
    super(status, errorMessage);
  }

  public List<Route> getRoutes() {
    return routes;
  }

  /**
   * Steps come out route by route, then leg by leg, keeping each list's order; an empty routes
   * list gives an empty collection.
   */
  public Collection<Route.Leg.Step> getSteps() {
    Collection<Route.Leg.Step> result = new ArrayList<>();
    for (Route route : routes) {
      for (Route.Leg leg : route.legs) {
        result.addAll(leg.steps);
      }
    }
    return result;
  }

  /**
   * Each step gives two points, start then end, so three steps give six points, and a point shared
   * by adjacent steps appears twice.
   */
  public Collection<LatLng> getLatLngs() {
    Collection<LatLng> result = new ArrayList<>();
    for (Route.Leg.Step step : getSteps()) {
      result.addAll(step.getLatLngs());
    }
    return result;
  }

  public static class Route {
    private final List<Leg> legs = new ArrayList<>();

    public List<Leg> getLegs() {
      return legs;
    }

    public static class Leg {
      private final List<Step> steps = new ArrayList<>();

      public List<Step> getSteps() {
        return steps;
      }

      public static class Step {
        private final Place.Location startLocation;
        private final Place.Location endLocation;

        public Step(Place.Location startLocation, Place.Location endLocation) {
          this.startLocation = startLocation;
          this.endLocation = endLocation;
        }

        public Place.Location getEndLocation() {
          return endLocation;
        }

        public Place.Location getStartLocation() {
          return startLocation;
        }

        public Collection<LatLng> getLatLngs() {
          Collection<LatLng> result = new ArrayList<>();
          result.add(new LatLng(startLocation.getLatitude(), startLocation.getLongitude()));
          result.add(new LatLng(endLocation.getLatitude(), endLocation.getLongitude()));
          return result;
        }
      }
    }
  }
}
