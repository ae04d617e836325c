package com.sydeto.endpoints.blobendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;

/**
 * Model definition for Blob.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the blobendpoint.
 * </p>
 *
 */
public final class Blob extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Key blobentitykey;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private BlobKey blobkey;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DateTime created;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String eventid;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean mainpic;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer type;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String url;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String userid;

  /**
   * @return value or {@code null} for none
   */
  public Key getBlobentitykey() {
    // Fields tagged @Key are filled by the JSON parser from the response; a key that is absent
    // from the JSON leaves the field null.
    return blobentitykey;
  }

  /**
   * @param blobentitykey blobentitykey or {@code null} for none
   */
  public Blob setBlobentitykey(Key blobentitykey) {
    this.blobentitykey = blobentitykey;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public BlobKey getBlobkey() {
    return blobkey;
  }

  /**
   * @param blobkey blobkey or {@code null} for none
   */
  public Blob setBlobkey(BlobKey blobkey) {
    this.blobkey = blobkey;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DateTime getCreated() {
    return created;
  }

  /**
   * @param created created or {@code null} for none
   */
  public Blob setCreated(DateTime created) {
    this.created = created;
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
  public Blob setEventid(String eventid) {
    this.eventid = eventid;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getMainpic() {
    // Boxed Boolean so that an absent value stays null instead of reading as false.
    return mainpic;
  }

  /**
   * @param mainpic mainpic or {@code null} for none
   */
  public Blob setMainpic(Boolean mainpic) {
    this.mainpic = mainpic;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getType() {
    // Boxed Integer so that an absent value stays null instead of reading as 0.
    return type;
  }

  /**
   * @param type type or {@code null} for none
   */
  public Blob setType(Integer type) {
    this.type = type;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUrl() {
    return url;
  }

  /**
   * @param url url or {@code null} for none
   */
  public Blob setUrl(String url) {
    this.url = url;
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
  public Blob setUserid(String userid) {
    this.userid = userid;
    return this;
  }

  @Override
  public Blob set(String fieldName, Object value) {
    // Unknown JSON keys are stored here as well, so fields the server adds later survive a parse
    // and re-serialize round trip.
    return (Blob) super.set(fieldName, value);
  }

  @Override
  public Blob clone() {
    // GenericJson performs a deep clone, so nested keys and lists are copied along with the
    // object.
    return (Blob) super.clone();
  }

}
