/*
 * Wraps a place-details reply: status and error message go to GoogleMapResponse, and the single
 * place looked up is held as result.
 */
package fr.quaratra.fuelprices.model;

public class PlaceDetailsResponse extends GoogleMapResponse {

  private final Place result;

  public PlaceDetailsResponse(Place result,
                              String status,
                              String errorMessage) {
    super(status, errorMessage);
    this.result = result;
  }

  public Place getResult() {
    return result;
  }

}
