package fr.quaratra.fuelprices.model;

/**
 * Status part shared by the Google web services' answers; "OK" is the only success status.
 */
public class GoogleMapResponse extends Model {

  private final String status;
  private final String errorMessage;

  public GoogleMapResponse(String status, String errorMessage) {
    this.status = status;
    this.errorMessage = errorMessage;
  }

  public String getStatus() {
    return status;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public boolean isOk() {
    return "OK".equals(status);
  }
}
