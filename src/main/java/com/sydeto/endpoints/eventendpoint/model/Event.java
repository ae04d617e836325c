package com.sydeto.endpoints.eventendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;

/**
 * Model definition for Event.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the eventendpoint.
 * </p>
 *
 */
public final class Event extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String address;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String category;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String eventid;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean isPrivate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DateTime lastUpdated;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Double latitude;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Double longitude;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String name;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String ownerid;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DateTime time;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String timezone;

  /**
   * @return value or {@code null} for none
   */
  public String getAddress() {
    // Each getter returns null when the parsed JSON had no such member. A field left null is also
    // left out when the event is serialized.
    return address;
  }

  /**
   * @param address address or {@code null} for none
   */
  public Event setAddress(String address) {
    // Setters return this so values chain, e.g. new
    // Event().setName(n).setCategory(c).setIsPrivate(true).
    this.address = address;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCategory() {
    return category;
  }

  /**
   * @param category category or {@code null} for none
   */
  public Event setCategory(String category) {
    this.category = category;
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
  public Event setEventid(String eventid) {
    this.eventid = eventid;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsPrivate() {
    // Boxed, so null means no value was given, which is not the same as false. Unboxing a null
    // into a boolean throws NullPointerException.
    return isPrivate;
  }

  /**
   * @param isPrivate isPrivate or {@code null} for none
   */
  public Event setIsPrivate(Boolean isPrivate) {
    this.isPrivate = isPrivate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DateTime getLastUpdated() {
    // A DateTime travels in JSON as an RFC 3339 string, not as a number.
    return lastUpdated;
  }

  /**
   * @param lastUpdated lastUpdated or {@code null} for none
   */
  public Event setLastUpdated(DateTime lastUpdated) {
    this.lastUpdated = lastUpdated;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getLatitude() {
    // Null and 0.0 differ: 0.0 is a real coordinate, while null means none was given. No range
    // check is made here, so any double is kept.
    return latitude;
  }

  /**
   * @param latitude latitude or {@code null} for none
   */
  public Event setLatitude(Double latitude) {
    this.latitude = latitude;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getLongitude() {
    // Same rules as latitude: boxed, with no range check.
    return longitude;
  }

  /**
   * @param longitude longitude or {@code null} for none
   */
  public Event setLongitude(Double longitude) {
    this.longitude = longitude;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getName() {
    return name;
  }

  /**
   * @param name name or {@code null} for none
   */
  public Event setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getOwnerid() {
    return ownerid;
  }

  /**
   * @param ownerid ownerid or {@code null} for none
   */
  public Event setOwnerid(String ownerid) {
    this.ownerid = ownerid;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DateTime getTime() {
    // Also sent as an RFC 3339 string. The timezone field is a separate string and is not applied
    // to this value here.
    return time;
  }

  /**
   * @param time time or {@code null} for none
   */
  public Event setTime(DateTime time) {
    this.time = time;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTimezone() {
    // Kept as a plain string; nothing here parses or checks it.
    return timezone;
  }

  /**
   * @param timezone timezone or {@code null} for none
   */
  public Event setTimezone(String timezone) {
    this.timezone = timezone;
    return this;
  }

  @Override
  public Event set(String fieldName, Object value) {
    return (Event) super.set(fieldName, value);
  }

  @Override
  public Event clone() {
    // The cast holds because clone keeps the runtime class, which is always Event since the class
    // is final.
    return (Event) super.clone();
  }

}
