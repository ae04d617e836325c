package com.sydeto.endpoints.followerendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;

/**
 * Model definition for Key.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the followerendpoint.
 * </p>
 *
 */
public final class Key extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @com.google.api.client.util.Key
  private Long id;

  /**
   * @return value or {@code null} for none
   */
  public Long getId() {
    // With @JsonString the Long is written and read as a JSON string, e.g. 42 becomes "42". This
    // keeps values above 2^53 exact for readers that parse numbers as doubles.
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public Key setId(Long id) {
    // Null leaves the id member out of the JSON.
    this.id = id;
    return this;
  }

  @Override
  public Key set(String fieldName, Object value) {
    return (Key) super.set(fieldName, value);
  }

  @Override
  public Key clone() {
    return (Key) super.clone();
  }

}
