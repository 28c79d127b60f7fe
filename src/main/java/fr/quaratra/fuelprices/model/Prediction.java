/*
 * One autocomplete suggestion with its display text, its split terms, its type tags, its matched
 * ranges and its place id. All fields are set once, by the constructor or by Gson, and exposed
 * through getters, with MatchedSubstring and Term as small nested value types.
 */
package fr.quaratra.fuelprices.model;

import com.google.gson.annotations.SerializedName;

public class Prediction extends Model {

  private final String description;
  private final Term[] terms;
  private final String[] types;
  private final MatchedSubstring[] matchedSubstrings;
  /**
   * Maps the JSON key place_id onto id; the other fields take their JSON keys from the Gson
   * configuration.
   */
  @SerializedName("place_id")
  private final String id;

  public Prediction(String description,
                    Term[] terms,
                    String[] types,
                    MatchedSubstring[] matchedSubstrings,
                    String id) {
    this.description = description;
    this.terms = terms;
    this.types = types;
    this.matchedSubstrings = matchedSubstrings;
    this.id = id;
  }

  public String getDescription() {
    return description;
  }

  public Term[] getTerms() {
    return terms;
  }

  public String[] getTypes() {
    return types;
  }

  public MatchedSubstring[] getMatchedSubstrings() {
    return matchedSubstrings;
  }

  public String getId() {
    return id;
  }

  /**
   * An offset and length pair, read from the reply and held unchanged.
   */
  public static class MatchedSubstring extends Model {

    private int offset;
    private int length;

    public MatchedSubstring(int offset, int length) {
      this.offset = offset;
      this.length = length;
    }

    public int getOffset() {
      return offset;
    }

    public int getLength() {
      return length;
    }
  }

  /**
   * A text piece with its offset, read from the reply and held unchanged.
   */
  public static class Term extends Model {

    private String value;
    private int offset;

    public Term(String value, int offset) {
      this.value = value;
      this.offset = offset;
    }

    public String getValue() {
      return value;
    }

    public int getOffset() {
      return offset;
    }
  }
}
