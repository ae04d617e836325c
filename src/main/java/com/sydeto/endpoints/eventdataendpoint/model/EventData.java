package com.sydeto.endpoints.eventdataendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for EventData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted across the wire. The service that maps to this model class is <code>eventdataendpoint</code>.</p>
 */
@SuppressWarnings("javadoc")
public final class EventData extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Text description;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Key eventdatakey;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String fee;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String imageurl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Rating rating;

  /**
   * @return value or {@code null} for none
   */
  public Text getDescription() {
    return description;
  }

  /**
   * @param description description or {@code null} for none
   */
  public EventData setDescription(Text description) {
    // The Text object is shared, not copied, so later edits to it change this event's description.
    this.description = description;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Key getEventdatakey() {
    return eventdatakey;
  }

  /**
   * @param eventdatakey eventdatakey or {@code null} for none
   */
  public EventData setEventdatakey(Key eventdatakey) {
    // Key here is the type in this package, stored by reference like the other nested models.
    this.eventdatakey = eventdatakey;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getFee() {
    return fee;
  }

  /**
   * @param fee fee or {@code null} for none
   */
  public EventData setFee(String fee) {
    // The fee is kept as a string exactly as it is carried in the JSON; nothing here parses or
    // checks it.
    this.fee = fee;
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
  public EventData setImageurl(String imageurl) {
    // The string is stored unchanged; no URL format check is made.
    this.imageurl = imageurl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Rating getRating() {
    return rating;
  }

  /**
   * @param rating rating or {@code null} for none
   */
  public EventData setRating(Rating rating) {
    this.rating = rating;
    return this;
  }

  @Override
  public EventData set(String fieldName, Object value) {
    // Covariant override so chained calls keep the EventData type.
    return (EventData) super.set(fieldName, value);
  }

  @Override
  public EventData clone() {
    // The cast holds because the superclass clone keeps the runtime class.
    return (EventData) super.clone();
  }

}
