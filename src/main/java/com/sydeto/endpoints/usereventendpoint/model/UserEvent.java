package com.sydeto.endpoints.usereventendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for UserEvent.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the usereventendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class UserEvent extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String eventid;

  /**
   * @return value or {@code null} for none
   */
  public String getEventid() {
    // Null when the JSON carried no eventid.
    return eventid;
  }

  /**
   * @param eventid eventid or {@code null} for none
   */
  public UserEvent setEventid(String eventid) {
    this.eventid = eventid;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Key userkey;

  /**
   * @return value or {@code null} for none
   */
  public Key getUserkey() {
    return userkey;
  }

  /**
   * @param userkey userkey or {@code null} for none
   */
  public UserEvent setUserkey(Key userkey) {
    // The Key model type is serialized as a nested JSON object under the "userkey" name.
    this.userkey = userkey;
    return this;
  }

  @Override
  public UserEvent set(String fieldName, Object value) {
    // Narrows the return type for chaining; an unknown field name is stored as an extra entry.
    return (UserEvent) super.set(fieldName, value);
  }

  @Override
  public UserEvent clone() {
    // The cast holds because the superclass clone keeps the runtime class.
    return (UserEvent) super.clone();
  }

}
