package com.sydeto.endpoints.blobendpoint.model;

import com.google.api.client.json.GenericJson;

import java.util.List;

/**
 * Model definition for BlobCollection.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the blobendpoint.
 * </p>
 *
 */
public final class BlobCollection extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private List<Blob> items;

  /**
   * @return value or {@code null} for none
   */
  public List<Blob> getItems() {
    // Null when the server sends no items, so callers must not assume an empty list.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public BlobCollection setItems(List<Blob> items) {
    this.items = items;
    return this;
  }

  @Override
  public BlobCollection set(String fieldName, Object value) {
    return (BlobCollection) super.set(fieldName, value);
  }

  @Override
  public BlobCollection clone() {
    // The cast is safe because GenericJson clones into the runtime class.
    return (BlobCollection) super.clone();
  }

}
