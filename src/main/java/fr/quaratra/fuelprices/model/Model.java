/*
 * Base for the model classes, giving them a reflective toString, JSON conversion through the
 * shared Api.gson instance and date formatting.
 */
package fr.quaratra.fuelprices.model;

import android.text.TextUtils;

import fr.quaratra.fuelprices.network.Api;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

public abstract class Model {

  private static final String DATE_FORMAT_STANDARD = "dd/MM/yyyy - HH:mm:ss";

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  public String toJsonString() {
    return Api.gson.toJson(this);
  }

  /**
   * Null or empty JSON returns null without calling Gson.
   */
  public static <T> T fromJsonString(String json, Class<T> classOfT) {
    return !TextUtils.isEmpty(json) ? Api.gson.fromJson(json, classOfT) : null;
  }

  public static String toJsonString(Object src) {
    return Api.gson.toJson(src);
  }

  protected static String getFormattedDate(Date date) {
    return getFormattedDate(date, DATE_FORMAT_STANDARD);
  }

  /**
   * A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe. The
   * default pattern gives a two-digit day and month and 24-hour time, and a null date gives null.
   */
  protected static String getFormattedDate(Date date, String format) {
    String result = null;
    if (date != null) {
      SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
      formatter.applyPattern(format);
      result = formatter.format(date);
    }
    return result;
  }
}
