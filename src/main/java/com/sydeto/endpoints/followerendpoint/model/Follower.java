/*
 * JSON model for one follower entry, mapped field by field to the JSON keys followeeuserid and
 * userkey; the setters return this so calls can be chained.
 */
package com.sydeto.endpoints.followerendpoint.model;

import com.google.api.client.json.GenericJson;

public final class Follower extends GenericJson {

  @com.google.api.client.util.Key
  private String followeeuserid;

  @com.google.api.client.util.Key
  private Key userkey;


  public String getFolloweeuserid() {
    return followeeuserid;
  }

  public Follower setFolloweeuserid(String followeeuserid) {
    this.followeeuserid = followeeuserid;
    return this;
  }

  public Key getUserkey() {
    return userkey;
  }

  public Follower setUserkey(Key userkey) {
    this.userkey = userkey;
    return this;
  }

  /**
   * Narrows the return type of GenericJson.set so chained calls keep type Follower; names that
   * match no field go to the generic key map.
   */
  @Override
  public Follower set(String fieldName, Object value) {
    return (Follower) super.set(fieldName, value);
  }

  @Override
  public Follower clone() {
    return (Follower) super.clone();
  }

}
