/*
 * Maps failed requests and thrown exceptions onto a fixed set of named error kinds, each carrying
 * a status code and a string resource. Lookups search ALL by name or by code. fromResponse first
 * tries to read a JSON body that names the error, and falls back to the HTTP status through
 * fromCode; fromThrowable sorts exceptions into network or request errors. Results that carry a
 * message are fresh copies, so the shared constants are not given one by these methods.
 */
package fr.quaratra.fuelprices.model;

import android.text.TextUtils;
import android.util.Log;

import fr.quaratra.fuelprices.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Response;

public class Error extends Model {

  private static final String JSON_MIME_TYPE = "application/json";
  private static final String LOG_TAG = "Error";

  public static final Error BAD_REQUEST =
      new Error("bad_request", 400, R.string.bad_request);
  public static final Error UNAUTHORIZED =
      new Error("unauthorized", 401, R.string.unauthorized);
  public static final Error NOT_FOUND =
      new Error("not_found", 404, R.string.not_found);
  public static final Error REQUEST_TIMEOUT =
      new Error("request_timeout", 408, R.string.request_timeout);
  public static final Error CONNECTION =
      new Error("connection", 496, R.string.connection);
  public static final Error REQUEST_CANCELED =
      new Error("request_cancelled", 497, R.string.canceled);
  public static final Error NO_NETWORK =
      new Error("no_network", 498, R.string.no_network);
  public static final Error NETWORK_ERROR =
      new Error("network_error", 499, R.string.network_error);
  public static final Error INTERNAL_SERVER =
      new Error("internal_server_error", 500, R.string.internal_server_error);
  public static final Error NOT_IMPLEMENTED =
      new Error("not_implemented", 501, R.string.not_implemented);
  public static final Error BAD_GATEWAY =
      new Error("bad_gateway", 502, R.string.bad_gateway);
  public static final Error SERVICE_UNAVAILABLE =
      new Error("service_unavailable", 503, R.string.service_unavailable);
  /**
   * Shares code 404 with NOT_FOUND and is left out of ALL, so find and findByName never return it;
   * only direct references reach it.
   */
  public static final Error LOCATION_ERROR =
      new Error("location", 404, R.string.location_error);


  /**
   * Searched in this order by find and findByName; the codes listed here are distinct, so each
   * listed code resolves to exactly one entry.
   */
  private static final ArrayList<Error> ALL = new ArrayList<Error>() {{
    add(BAD_REQUEST);
    add(UNAUTHORIZED);
    add(NOT_FOUND);
    add(REQUEST_TIMEOUT);
    add(CONNECTION);
    add(REQUEST_CANCELED);
    add(NO_NETWORK);
    add(NETWORK_ERROR);
    add(INTERNAL_SERVER);
    add(NOT_IMPLEMENTED);
    add(BAD_GATEWAY);
    add(SERVICE_UNAVAILABLE);
  }};

  private final String name;
  private final int code;
  private final int resource;
  /**
   * Set here only on the copies made in fromResponse and fromThrowable; the shared constants keep
   * it null unless a caller sets one.
   */
  private String message;

  public Error(String name, int code, int resource) {
    this.name = name;
    this.code = code;
    this.resource = resource;
  }

  public String getName() {
    return name;
  }

  public int getCode() {
    return code;
  }

  public int getResource() {
    return resource;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Exact, case-sensitive match; a null or empty name, or one not in ALL, throws rather than
   * returning null.
   */
  public static Error findByName(String name) throws Exception {
    if (!TextUtils.isEmpty(name)) {
      for (Error error : ALL) {
        if (error.getName().equals(name)) {
          return error;
        }
      }
    }
    throw new Exception("Error from name: " + name + " not found");
  }

  /**
   * Unlisted codes fall back by range: 504 gives INTERNAL_SERVER, 418 gives BAD_REQUEST, and
   * anything below 400, such as 302, throws.
   */
  public static Error find(int code) throws Exception {
    for (Error error : ALL) {
      if (error.getCode() == code) {
        return error;
      }
    }

    String message = "Error from code: " + code + " not found";
    if (code >= 500) {
      Log.w(LOG_TAG, message);
      return Error.INTERNAL_SERVER;
    } else if (code >= 400) {
      Log.w(LOG_TAG, message);
      return Error.BAD_REQUEST;
    } else {
      throw new Exception(message);
    }
  }

  /**
   * Never throws: the sub-400 case that find rejects becomes BAD_REQUEST, so every status maps to
   * some error.
   */
  private static Error fromCode(int errorCode) {
    try {
      return find(errorCode);
    } catch (Exception e) {
      Log.w(LOG_TAG, e.getMessage());
      return Error.BAD_REQUEST;
    }
  }

  public static Error fromResponse(Response response) {
    return fromResponse(response.raw());
  }

  /**
   * A null response gives BAD_REQUEST. Otherwise a JSON body is read and its error code looked up
   * by name, and any failure along that path, such as unparsable text, an empty body parsed to
   * null or an unknown name, drops to the status code instead.
   */
  public static Error fromResponse(okhttp3.Response response) {
    Error r;
    if (response != null) {
      if (response.body() != null) {
        Log.d(LOG_TAG, "response body type: " + response.body().contentType());
        // Exact string match only, so a content type carrying parameters such as a charset, or
        // none, takes the status-code path.
        if (String.valueOf(response.body().contentType()).equals(JSON_MIME_TYPE)) {
          try {
            // Reading consumes the one-shot body stream, so later code cannot read this body
            // again.
            String s = getStringFromInputStream(response.body().byteStream());
            Log.d(LOG_TAG, "response body json: " + s);
            ResponseBody responseBody = ResponseBody.fromString(s);
            r = Error.findByName(responseBody.getErrorCode());
            // The copy is made before setMessage so the shared constant found by name keeps no
            // message.
            r = new Error(r.getName(), r.getCode(), r.getResource());
            r.setMessage(responseBody.getError());
          } catch (Exception e) {
            r = fromCode(response.code());
          }
        } else {
          r = fromCode(response.code());
        }
      } else {
        r = fromCode(response.code());
      }
    } else {
      r = Error.BAD_REQUEST;
    }
    return r;
  }

  public static Error fromThrowable(Throwable throwable) {
    Error r;
    if (throwable instanceof SocketTimeoutException
        || throwable instanceof UnknownHostException) {
      r = NO_NETWORK;
    } else {
      r = BAD_REQUEST;
    }
    // A copy carries the message, so the shared constant keeps none.
    r = new Error(r.getName(), r.getCode(), r.getResource());
    r.setMessage(throwable.getMessage());
    return r;
  }

  /**
   * readLine drops line breaks, so lines are joined with no separator; that is harmless for JSON,
   * where breaks between tokens are only whitespace. Closing the reader also closes the underlying
   * stream.
   */
  private static String getStringFromInputStream(InputStream stream) throws IOException {
    StringBuilder sb = new StringBuilder();
    String line;
    BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
    try {
      while ((line = br.readLine()) != null) {
        sb.append(line);
      }
    } finally {
      br.close();
    }
    return sb.toString();
  }

  /**
   * Gson target for a JSON error body: errorCode selects the Error kind by name and error becomes
   * its message.
   */
  private static class ResponseBody extends Model {
    private final int status;
    private final String errorCode;
    private final String error;

    public ResponseBody(int status, String errorCode, String error) {
      this.status = status;
      this.errorCode = errorCode;
      this.error = error;
    }

    public int getStatus() {
      return status;
    }

    public String getErrorCode() {
      return errorCode;
    }

    public String getError() {
      return error;
    }

    public static ResponseBody fromString(String string) {
      return fromJsonString(string, ResponseBody.class);
    }
  }
}
