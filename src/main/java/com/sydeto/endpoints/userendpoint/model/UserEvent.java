/*
 * Links a user key to an event id as a two-key JSON object, the same layout Follower uses but with
 * an event id in place of a followee id.
 */
package com.sydeto.endpoints.userendpoint.model;

import com.google.api.client.json.GenericJson;

public final class UserEvent extends GenericJson {

  @com.google.api.client.util.Key
  private String eventid;

  @com.google.api.client.util.Key
  private Key userkey;

  public String getEventid() {
    return eventid;
  }

  public UserEvent setEventid(String eventid) {
    this.eventid = eventid;
    return this;
  }

  public Key getUserkey() {
    return userkey;
  }

  public UserEvent setUserkey(Key userkey) {
    this.userkey = userkey;
    return this;
  }

  /**
   * The cast narrows the type; unknown names become extra JSON keys.
   */
  @Override
  public UserEvent set(String fieldName, Object value) {
    return (UserEvent) super.set(fieldName, value);
  }

  @Override
  public UserEvent clone() {
    return (UserEvent) super.clone();
  }

}
