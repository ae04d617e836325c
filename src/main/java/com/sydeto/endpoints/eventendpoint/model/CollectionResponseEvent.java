package com.sydeto.endpoints.eventendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for CollectionResponseEvent.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted across the wire. The service that maps to this model class is <code>eventendpoint</code>.</p>
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseEvent extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<Event> items;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Event> getItems() {
    // The list is returned as held, so changes made through it show up in this object.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseEvent setItems(java.util.List<Event> items) {
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNextPageToken() {
    // A null token means the response gave none to fetch a further page with.
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public CollectionResponseEvent setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseEvent set(String fieldName, Object value) {
    // Covariant override so chained calls keep this type.
    return (CollectionResponseEvent) super.set(fieldName, value);
  }

  @Override
  public CollectionResponseEvent clone() {
    // The cast holds because the superclass clone keeps the runtime class.
    return (CollectionResponseEvent) super.clone();
  }

}
