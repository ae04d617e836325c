package com.sydeto.endpoints.userendpoint.model;

import com.google.api.client.json.GenericJson;

import java.util.List;

/**
 * Model definition for UserCollection.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the userendpoint.
 * </p>
 *
 */
public final class UserCollection extends GenericJson {

  static {
    // Force the item class to be initialized with the JSON data layer
    com.google.api.client.util.Data.nullOf(User.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private List<User> items;

  /**
   * @return value or {@code null} for none
   */
  public List<User> getItems() {
    // Null, not an empty list, when the response has no items key.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public UserCollection setItems(List<User> items) {
    this.items = items;
    return this;
  }

  /**
   * Narrowed return type lets set calls chain without a cast; an unknown name is kept as an extra
   * JSON key.
   */
  @Override
  public UserCollection set(String fieldName, Object value) {
    return (UserCollection) super.set(fieldName, value);
  }

  @Override
  public UserCollection clone() {
    return (UserCollection) super.clone();
  }

}
