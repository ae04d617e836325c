package com.sydeto.endpoints.wallpostendpoint.model;

/**
 * Model definition for Text.
 */
@SuppressWarnings("javadoc")
public final class Text extends com.google.api.client.json.GenericJson {

  /**
   * Maps the JSON field "value"; it is null when absent.
   */
  @com.google.api.client.util.Key 
  private String value;

  /**
   * @return value or {@code null} for none
   */
  public String getValue() {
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
   * Returns this type so calls can be chained.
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
