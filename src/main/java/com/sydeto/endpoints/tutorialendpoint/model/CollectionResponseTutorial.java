package com.sydeto.endpoints.tutorialendpoint.model;

import com.google.api.client.json.GenericJson;

import java.util.List;

/**
 * Model definition for CollectionResponseTutorial.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted and received via REST calls to the Google Cloud Endpoints. </p>
 */
public final class CollectionResponseTutorial extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private List<Tutorial> items;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Tutorial> getItems() {
    // Null when the JSON had no "items" key, for example an empty page, so callers should check
    // before iterating.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseTutorial setItems(java.util.List<Tutorial> items) {
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNextPageToken() {
    // Null on the last page; a non-null token is what a caller sends back to fetch the next page.
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public CollectionResponseTutorial setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * Narrows the return type so a chained call keeps this class; the field name is matched against
   * the JSON keys, so an unknown name lands in the generic map instead of a typed field.
   */
  @Override
  public CollectionResponseTutorial set(String fieldName, Object value) {
    return (CollectionResponseTutorial) super.set(fieldName, value);
  }

  /**
   * The clone goes through GenericJson, so the items list is reached through the copied data
   * rather than rebuilt here.
   */
  @Override
  public CollectionResponseTutorial clone() {
    return (CollectionResponseTutorial) super.clone();
  }

}
