package com.sydeto.endpoints.wallpostendpoint.model;

/**
 * Model definition for CollectionResponseWallPost.
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseWallPost extends com.google.api.client.json.GenericJson {

  /**
   * The Key annotation makes the JSON parser read and write this field under the name "items". It
   * is null when the field is absent.
   */
  @com.google.api.client.util.Key 
  private java.util.List<WallPost> items;

  static {
    // Keeps a reference to WallPost
    com.google.api.client.util.Data.nullOf(WallPost.class);
  }

  /**
   * Maps the JSON field "nextPageToken"; it is null when the response has none.
   */
  @com.google.api.client.util.Key 
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<WallPost> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseWallPost setItems(java.util.List<WallPost> items) {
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
  public CollectionResponseWallPost setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * Overridden only to narrow the return type so chained set calls keep this class.
   */
  @Override
  public CollectionResponseWallPost set(String fieldName, Object value) {
    return (CollectionResponseWallPost) super.set(fieldName, value);
  }

  /**
   * Narrows GenericJson.clone's return type to this class.
   */
  @Override
  public CollectionResponseWallPost clone() {
    return (CollectionResponseWallPost) super.clone();
  }

}
