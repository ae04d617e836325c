package com.sydeto.endpoints.blobendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for BlobResponseWrapper.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the blobendpoint.
 * </p>
 *
 */
public final class BlobResponseWrapper extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private CollectionResponseBlob collectionResponse;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private JsonMap eventsInfoMap;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private JsonMap usersInfoMap;

  /**
   * @return value or {@code null} for none
   */
  public CollectionResponseBlob getCollectionResponse() {
    // Null when the response has no collection, for example when the JSON omits the key.
    return collectionResponse;
  }

  /**
   * @param collectionResponse collectionResponse or {@code null} for none
   */
  public BlobResponseWrapper setCollectionResponse(CollectionResponseBlob collectionResponse) {
    this.collectionResponse = collectionResponse;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public JsonMap getEventsInfoMap() {
    // A JsonMap has no declared fields, so its entries can be read only through the generic map
    // API.
    return eventsInfoMap;
  }

  /**
   * @param eventsInfoMap eventsInfoMap or {@code null} for none
   */
  public BlobResponseWrapper setEventsInfoMap(JsonMap eventsInfoMap) {
    this.eventsInfoMap = eventsInfoMap;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public JsonMap getUsersInfoMap() {
    return usersInfoMap;
  }

  /**
   * @param usersInfoMap usersInfoMap or {@code null} for none
   */
  public BlobResponseWrapper setUsersInfoMap(JsonMap usersInfoMap) {
    this.usersInfoMap = usersInfoMap;
    return this;
  }

  @Override
  public BlobResponseWrapper set(String fieldName, Object value) {
    // Keys that are not declared are kept as unknown fields and sent back on serialization.
    return (BlobResponseWrapper) super.set(fieldName, value);
  }

  @Override
  public BlobResponseWrapper clone() {
    return (BlobResponseWrapper) super.clone();
  }

}
