package com.sydeto.endpoints.eventendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for UserEventsWrapper.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted across the wire. The service that maps to this model class is <code>eventendpoint</code>.</p>
 */
@SuppressWarnings("javadoc")
public final class UserEventsWrapper extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<Event> joinedEvents;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<Event> ownedEvents;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Event> getJoinedEvents() {
    // Each list may be null on its own, so check both before use rather than one.
    return joinedEvents;
  }

  /**
   * @param joinedEvents joinedEvents or {@code null} for none
   */
  public UserEventsWrapper setJoinedEvents(java.util.List<Event> joinedEvents) {
    // The list is stored by reference; the caller still shares it with this wrapper.
    this.joinedEvents = joinedEvents;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Event> getOwnedEvents() {
    return ownedEvents;
  }

  /**
   * @param ownedEvents ownedEvents or {@code null} for none
   */
  public UserEventsWrapper setOwnedEvents(java.util.List<Event> ownedEvents) {
    this.ownedEvents = ownedEvents;
    return this;
  }

  @Override
  public UserEventsWrapper set(String fieldName, Object value) {
    // Covariant override so chained calls keep this type.
    return (UserEventsWrapper) super.set(fieldName, value);
  }

  @Override
  public UserEventsWrapper clone() {
    // The cast holds because the superclass clone keeps the runtime class.
    return (UserEventsWrapper) super.clone();
  }

}
