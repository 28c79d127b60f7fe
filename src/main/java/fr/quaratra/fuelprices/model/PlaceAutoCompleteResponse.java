/*
 * Wraps an autocomplete reply: status and error message go to GoogleMapResponse, and the matching
 * suggestions are kept as Prediction objects.
 */
package fr.quaratra.fuelprices.model;

public class PlaceAutoCompleteResponse extends GoogleMapResponse {

  private final Prediction[] predictions;

  public PlaceAutoCompleteResponse(Prediction[] predictions,
                                   String status,
                                   String errorMessage) {
    super(status, errorMessage);
    this.predictions = predictions;
  }

  public Prediction[] getPredictions() {
    return predictions;
  }
}
