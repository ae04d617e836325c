package com.sydeto.endpoints.categoryendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for Category.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the categoryendpoint.
 * </p>
 *
 */
public final class Category extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String categoryname;

  /**
   * @return value or {@code null} for none
   */
  public String getCategoryname() {
    return categoryname;
  }

  /**
   * @param categoryname categoryname or {@code null} for none
   */
  public Category setCategoryname(String categoryname) {
    this.categoryname = categoryname;
    return this;
  }

  @Override
  public Category set(String fieldName, Object value) {
    // Returns Category so chained calls keep the type; the name "categoryname" updates the field,
    // and any other name becomes an extra JSON key.
    return (Category) super.set(fieldName, value);
  }

  @Override
  public Category clone() {
    return (Category) super.clone();
  }

}
