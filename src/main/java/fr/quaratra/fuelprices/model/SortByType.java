/*
 * Allowed sort values for Search, also usable as an annotation that marks fields holding one.
 */
package fr.quaratra.fuelprices.model;

public @interface SortByType {
  String DISTANCE = "distance";
  String PRICE = "price";
}
