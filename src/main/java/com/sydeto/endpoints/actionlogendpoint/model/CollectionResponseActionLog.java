package com.sydeto.endpoints.actionlogendpoint.model;

/**
 * Model definition for CollectionResponseActionLog.

 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the ActionLog endpoint.
 * </p>

 */
@SuppressWarnings("javadoc")
public final class CollectionResponseActionLog extends com.google.api.client.json.GenericJson {

  /**
   * A null token means the JSON carried none; the caller passes a non-null one back to fetch the
   * following page.
   */
  @com.google.api.client.util.Key
  private String nextPageToken;

  /**
   * Null when the JSON omits items, so callers should not assume an empty list.
   */
  @com.google.api.client.util.Key
  private java.util.List<ActionLog> items;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ActionLog> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseActionLog setItems(java.util.List<ActionLog> items) {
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
  public CollectionResponseActionLog setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * Narrows the return type so chained set calls stay typed.
   */
  @Override
  public CollectionResponseActionLog set(String fieldName, Object value) {
    return (CollectionResponseActionLog) super.set(fieldName, value);
  }

  /**
   * The cast is always valid because clone keeps the runtime class.
   */
  @Override
  public CollectionResponseActionLog clone() {
    return (CollectionResponseActionLog) super.clone();
  }

}
