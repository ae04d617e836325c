package com.sydeto.endpoints.eventdataendpoint.model;

import com.google.api.client.json.GenericJson;

import java.util.List;

/**
 * Model definition for CollectionResponseEventData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted across the wire. The service that maps to this model class is <code>eventdataendpoint</code>.</p>
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseEventData extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private List<EventData> items;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<EventData> getItems() {
    // The list is returned as held, so changes made through it show up in this object and in its
    // serialized JSON.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseEventData setItems(java.util.List<EventData> items) {
    // The list is stored as given, not copied; the caller still shares it with this object.
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNextPageToken() {
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public CollectionResponseEventData setNextPageToken(String nextPageToken) {
    // A null token leaves the field out of the serialized JSON rather than sending an empty value.
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseEventData set(String fieldName, Object value) {
    // Covariant override so chained calls keep this type; unknown names end up in the generic map
    // rather than a field.
    return (CollectionResponseEventData) super.set(fieldName, value);
  }

  @Override
  public CollectionResponseEventData clone() {
    // Covariant override; the cast holds because the superclass clone keeps the runtime class.
    return (CollectionResponseEventData) super.clone();
  }

}
