package com.sydeto.endpoints.actionlogendpoint.model;

/**
 * Model definition for JsonMap.

 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the ActionLog endpoint.
 * </p>

 */
@SuppressWarnings("javadoc")
public final class JsonMap extends com.google.api.client.json.GenericJson {

  /**
   * With no declared fields, every JSON property lands in the underlying map, so arbitrary keys
   * round-trip unchanged.
   */
  @Override
  public JsonMap set(String fieldName, Object value) {
    return (JsonMap) super.set(fieldName, value);
  }

  /**
   * The cast holds because clone keeps the runtime class.
   */
  @Override
  public JsonMap clone() {
    return (JsonMap) super.clone();
  }

}
