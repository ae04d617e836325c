package com.sydeto.endpoints.tutorialendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for Text.
 *
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted and received via REST calls to Google Cloud Endpoints. </p>
 */
public final class Text extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String value;

  /**
   * @return value or {@code null} for none
   */
  public String getValue() {
    // Wraps a single string so it serializes as an object with a "value" key rather than as a bare
    // string.
    return value;
  }

  /**
   * @param value value or {@code null} for none
   */
  public Text setValue(String value) {
    this.value = value;
    return this;
  }

  /**
   * Narrows the return type of the generic setter so chained calls keep returning Text.
   */
  @Override
  public Text set(String fieldName, Object value) {
    return (Text) super.set(fieldName, value);
  }

  @Override
  public Text clone() {
    return (Text) super.clone();
  }

}
