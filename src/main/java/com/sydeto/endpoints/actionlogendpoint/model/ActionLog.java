package com.sydeto.endpoints.actionlogendpoint.model;

/**
 * Model definition for ActionLog.

 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the ActionLog endpoint.
 * </p>

 */
@SuppressWarnings("javadoc")
public final class ActionLog extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key
  private com.google.api.client.util.DateTime timestamp;

  /**
   * Key is a model type in this package, parsed as a nested JSON object rather than a string.
   */
  @com.google.api.client.util.Key
  private Key actionlogkey;

  @com.google.api.client.util.Key
  private String userid;

  @com.google.api.client.util.Key
  private String imageurl;

  @com.google.api.client.util.Key
  private String actiontype;

  @com.google.api.client.util.Key
  private String followeeid;

  /**
   * Like actionlogkey, this is a nested Key object; either may be null when the JSON omits it.
   */
  @com.google.api.client.util.Key
  private Key postkey;

  @com.google.api.client.util.Key
  private String eventid;

  /**
   * @return value or {@code null} for none
   */
  public Key getActionlogkey() {
    return actionlogkey;
  }

  /**
   * @param actionlogkey actionlogkey or {@code null} for none
   */
  public ActionLog setActionlogkey(Key actionlogkey) {
    this.actionlogkey = actionlogkey;
    // Setters return this so calls can be chained while building a request body.
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getActiontype() {
    return actiontype;
  }

  /**
   * @param actiontype actiontype or {@code null} for none
   */
  public ActionLog setActiontype(String actiontype) {
    this.actiontype = actiontype;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEventid() {
    return eventid;
  }

  /**
   * @param eventid eventid or {@code null} for none
   */
  public ActionLog setEventid(String eventid) {
    this.eventid = eventid;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getFolloweeid() {
    return followeeid;
  }

  /**
   * @param followeeid followeeid or {@code null} for none
   */
  public ActionLog setFolloweeid(String followeeid) {
    this.followeeid = followeeid;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getImageurl() {
    return imageurl;
  }

  /**
   * @param imageurl imageurl or {@code null} for none
   */
  public ActionLog setImageurl(String imageurl) {
    this.imageurl = imageurl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Key getPostkey() {
    return postkey;
  }

  /**
   * @param postkey postkey or {@code null} for none
   */
  public ActionLog setPostkey(Key postkey) {
    this.postkey = postkey;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public com.google.api.client.util.DateTime getTimestamp() {
    return timestamp;
  }

  /**
   * @param timestamp timestamp or {@code null} for none
   */
  public ActionLog setTimestamp(com.google.api.client.util.DateTime timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUserid() {
    return userid;
  }

  /**
   * @param userid userid or {@code null} for none
   */
  public ActionLog setUserid(String userid) {
    this.userid = userid;
    return this;
  }

  /**
   * Narrows the return type so chained set calls keep the ActionLog type; unknown field names are
   * kept as extra GenericJson entries instead of being rejected.
   */
  @Override
  public ActionLog set(String fieldName, Object value) {
    return (ActionLog) super.set(fieldName, value);
  }

  @Override
  public ActionLog clone() {
    return (ActionLog) super.clone();
  }

}
