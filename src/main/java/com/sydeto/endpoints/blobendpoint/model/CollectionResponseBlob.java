package com.sydeto.endpoints.blobendpoint.model;

import com.google.api.client.json.GenericJson;

import java.util.List;

/**
 * Model definition for CollectionResponseBlob.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the blobendpoint.
 * </p>
 *
 */
public final class CollectionResponseBlob extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private List<Blob> items;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public List<Blob> getItems() {
    // Items holds a single page of results; a non-null nextPageToken means more pages remain.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseBlob setItems(List<Blob> items) {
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
  public CollectionResponseBlob setNextPageToken(String nextPageToken) {
    // To fetch the next page, pass this token back as the list request's cursor.
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseBlob set(String fieldName, Object value) {
    return (CollectionResponseBlob) super.set(fieldName, value);
  }

  @Override
  public CollectionResponseBlob clone() {
    return (CollectionResponseBlob) super.clone();
  }

}
