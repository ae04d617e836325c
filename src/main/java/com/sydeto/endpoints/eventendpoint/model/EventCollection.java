package com.sydeto.endpoints.eventendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for EventCollection.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted across the wire. The service that maps to this model class is <code>eventendpoint</code>.</p>
 */
@SuppressWarnings("javadoc")
public final class EventCollection extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<Event> items;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Event> getItems() {
    // Unlike CollectionResponseEvent there is no page token, so this holds the whole set as sent.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public EventCollection setItems(java.util.List<Event> items) {
    this.items = items;
    return this;
  }

  @Override
  public EventCollection set(String fieldName, Object value) {
    // Covariant override so chained calls keep the EventCollection type.
    return (EventCollection) super.set(fieldName, value);
  }

  @Override
  public EventCollection clone() {
    // The cast holds because the superclass clone keeps the runtime class.
    return (EventCollection) super.clone();
  }

}
