/*
 * JSON model for one page of Follower records: the JSON parser of the google-http-client library
 * fills the @Key fields by reflection, and the setters and set return this so calls can be
 * chained.
 */
package com.sydeto.endpoints.followerendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;

import java.util.List;

public final class CollectionResponseFollower extends GenericJson {
  static {
    // keeps a direct reference to Follower so the element type is registered
    Data.nullOf(Follower.class);
  }

  @com.google.api.client.util.Key
  private List<Follower> items;

  /**
   * Null when the response carried no nextPageToken key.
   */
  @com.google.api.client.util.Key
  private String nextPageToken;


  public List<Follower> getItems() {
    return items;
  }

  public CollectionResponseFollower setItems(List<Follower> items) {
    this.items = items;
    return this;
  }

  public String getNextPageToken() {
    return nextPageToken;
  }

  public CollectionResponseFollower setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseFollower set(String fieldName, Object value) {
    return (CollectionResponseFollower) super.set(fieldName, value);
  }

  /**
   * super.clone returns an object of the same runtime class, so this cast holds.
   */
  @Override
  public CollectionResponseFollower clone() {
    return (CollectionResponseFollower) super.clone();
  }

}
