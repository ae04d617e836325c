package com.sydeto.endpoints.wallpostendpoint.model;

/**
 * Model definition for WallPost.
 */
@SuppressWarnings("javadoc")
public final class WallPost extends com.google.api.client.json.GenericJson {

  /**
   * Event Id
   */
  @com.google.api.client.util.Key 
  private String eventid;

  /**
   * Identifier
   */
  @com.google.api.client.util.Key 
  private Key postkey;

  /**
   * Text
   */
  @com.google.api.client.util.Key 
  private Text text;

  /**
   * Timestamp
   */
  @com.google.api.client.util.Key 
  private com.google.api.client.util.DateTime timestamp;

  /**
   * User id
   */
  @com.google.api.client.util.Key 
  private String userid;

  /**
   * Event Id
   * @return value or {@code null} for none
   */
  public String getEventid() {
    return eventid;
  }

  /**
   * Event Id
   * @param eventid eventid or {@code null} for none
   */
  public WallPost setEventid(String eventid) {
    // Every setter returns this so calls can be chained.
    this.eventid = eventid;
    return this;
  }

  /**
   * Identifier
   * @return value or {@code null} for none
   */
  public Key getPostkey() {
    return postkey;
  }

  /**
   * Identifier
   * @param postkey postkey or {@code null} for none
   */
  public WallPost setPostkey(Key postkey) {
    this.postkey = postkey;
    return this;
  }

  /**
   * Text
   * @return value or {@code null} for none
   */
  public Text getText() {
    return text;
  }

  /**
   * Text
   * @param text text or {@code null} for none
   */
  public WallPost setText(Text text) {
    this.text = text;
    return this;
  }

  /**
   * Timestamp
   * @return value or {@code null} for none
   */
  public com.google.api.client.util.DateTime getTimestamp() {
    return timestamp;
  }

  /**
   * Timestamp
   * @param timestamp timestamp or {@code null} for none
   */
  public WallPost setTimestamp(com.google.api.client.util.DateTime timestamp) {
    // DateTime is written to JSON as an RFC 3339 string.
    this.timestamp = timestamp;
    return this;
  }

  /**
   * User id
   * @return value or {@code null} for none
   */
  public String getUserid() {
    return userid;
  }

  /**
   * User id
   * @param userid userid or {@code null} for none
   */
  public WallPost setUserid(String userid) {
    this.userid = userid;
    return this;
  }

  /**
   * Names matching a Key field are stored in that field. Any other name is kept in GenericJson's
   * unknown-key map.
   */
  @Override
  public WallPost set(String fieldName, Object value) {
    return (WallPost) super.set(fieldName, value);
  }

  /**
   * Narrows GenericJson.clone's return type to this class.
   */
  @Override
  public WallPost clone() {
    return (WallPost) super.clone();
  }

}
