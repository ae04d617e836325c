/*
 * Holds a follow link as a JSON object with keys followeeuserid and userkey; setters return this
 * for chaining.
 */
package com.sydeto.endpoints.userendpoint.model;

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
   * Narrows the inherited return type; a name matching neither field is kept as an extra JSON key.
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
