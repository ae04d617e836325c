package com.sydeto.endpoints.usereventendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;

import java.util.List;

/**
 * Model definition for CollectionResponseUserEvent.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the usereventendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseUserEvent extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private List<UserEvent> items;

  static {
    // keeps UserEvent referenced from this class
    Data.nullOf(UserEvent.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<UserEvent> getItems() {
    // Null when the response JSON has no items key, so callers must check before iterating.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseUserEvent setItems(java.util.List<UserEvent> items) {
    // Stores the given list as is; the reference is what gets serialized.
    this.items = items;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public String getNextPageToken() {
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public CollectionResponseUserEvent setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseUserEvent set(String fieldName, Object value) {
    // Narrows the return type so chained calls keep this class; fields with no matching key are
    // kept as unknown entries.
    return (CollectionResponseUserEvent) super.set(fieldName, value);
  }

  @Override
  public CollectionResponseUserEvent clone() {
    // The cast holds because the superclass clone keeps the runtime class.
    return (CollectionResponseUserEvent) super.clone();
  }

}
