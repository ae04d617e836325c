package com.sydeto.endpoints.eventdataendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for Rating.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted across the wire. The service that maps to this model class is <code>eventdataendpoint</code>.</p>
 */
@SuppressWarnings("javadoc")
public final class Rating extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer rating;

  /**
   * @return value or {@code null} for none
   */
  public Integer getRating() {
    // Boxed Integer, so null means the field was absent, distinct from a rating of zero.
    return rating;
  }

  /**
   * @param rating rating or {@code null} for none
   */
  public Rating setRating(Integer rating) {
    this.rating = rating;
    return this;
  }

  @Override
  public Rating set(String fieldName, Object value) {
    // Covariant override so chained calls keep the Rating type.
    return (Rating) super.set(fieldName, value);
  }

  @Override
  public Rating clone() {
    // The cast holds because the superclass clone keeps the runtime class.
    return (Rating) super.clone();
  }

}
