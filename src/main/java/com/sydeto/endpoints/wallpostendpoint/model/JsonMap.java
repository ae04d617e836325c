/*
 * Holds a JSON object as untyped name/value pairs, having no declared fields; set and clone only
 * narrow their return type.
 */
package com.sydeto.endpoints.wallpostendpoint.model;

/**
 * Model definition for JsonMap.
 */
@SuppressWarnings("javadoc")
public final class JsonMap extends com.google.api.client.json.GenericJson {

  @Override
  public JsonMap set(String fieldName, Object value) {
    return (JsonMap) super.set(fieldName, value);
  }

  @Override
  public JsonMap clone() {
    return (JsonMap) super.clone();
  }

}
