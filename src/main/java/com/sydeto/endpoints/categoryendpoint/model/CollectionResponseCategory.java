package com.sydeto.endpoints.categoryendpoint.model;

import java.util.List;

/**
 * Model definition for CollectionResponseCategory.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that
 * is transmitted over HTTP.
 * </p>
 *
 */
public final class CollectionResponseCategory extends com.google.api.client.json.GenericJson {

  static {
    // registers the null placeholder instance for Category with the JSON data layer
    com.google.api.client.util.Data.nullOf(Category.class);
  }

  /**
   * The key name is the field name, so this field maps to the JSON property "items".
   */
  @com.google.api.client.util.Key
  private List<Category> items;

  /**
   * A null token means the JSON had no "nextPageToken" property.
   */
  @com.google.api.client.util.Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public List<Category> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseCategory setItems(List<Category> items) {
    // The list is stored as given, so later changes by the caller show up in this response.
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
  public CollectionResponseCategory setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseCategory set(String fieldName, Object value) {
    // Narrows the return type so chained calls keep this type. Unknown names go to the generic
    // map.
    return (CollectionResponseCategory) super.set(fieldName, value);
  }

  @Override
  public CollectionResponseCategory clone() {
    // The cast is safe because the superclass clone keeps the runtime class.
    return (CollectionResponseCategory) super.clone();
  }

}
