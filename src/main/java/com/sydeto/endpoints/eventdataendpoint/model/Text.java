package com.sydeto.endpoints.eventdataendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for Text.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted across the wire. The service that maps to this model class is <code>eventdataendpoint</code>.</p>
 */
@SuppressWarnings("javadoc")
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
    // The string sits in a nested object, so a JSON null and an absent Text both reach callers as
    // null, one level apart.
    return value;
  }

  /**
   * @param value value or {@code null} for none
   */
  public Text setValue(String value) {
    this.value = value;
    return this;
  }

  @Override
  public Text set(String fieldName, Object value) {
    // Covariant override so chained calls keep the Text type.
    return (Text) super.set(fieldName, value);
  }

  @Override
  public Text clone() {
    return (Text) super.clone();
  }

}
