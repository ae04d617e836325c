package com.sydeto.endpoints.wallpostendpoint.model;

/**
 * Model definition for WallPostResponseWrapper.
 */
@SuppressWarnings("javadoc")
public final class WallPostResponseWrapper extends com.google.api.client.json.GenericJson {

  /**
   * Maps the JSON field "collectionResponse"; it is null when absent.
   */
  @com.google.api.client.util.Key 
  private CollectionResponseWallPost collectionResponse;

  /**
   * @return value or {@code null} for none
   */
  public CollectionResponseWallPost getCollectionResponse() {
    return collectionResponse;
  }

  /**
   * @param collectionResponse collectionResponse or {@code null} for none
   */
  public WallPostResponseWrapper setCollectionResponse(CollectionResponseWallPost collectionResponse) {
    this.collectionResponse = collectionResponse;
    return this;
  }

  /**
   * JsonMap declares no fields, so its contents are whatever keys the JSON carries, read with get.
   */
  @com.google.api.client.util.Key 
  private JsonMap eventsInfoMap;

  /**
   * @return value or {@code null} for none
   */
  public JsonMap getEventsInfoMap() {
    return eventsInfoMap;
  }

  /**
   * @param eventsInfoMap eventsInfoMap or {@code null} for none
   */
  public WallPostResponseWrapper setEventsInfoMap(JsonMap eventsInfoMap) {
    this.eventsInfoMap = eventsInfoMap;
    return this;
  }

  /**
   * Like eventsInfoMap, this is an open map read by key with get.
   */
  @com.google.api.client.util.Key 
  private JsonMap usersInfoMap;

  /**
   * @return value or {@code null} for none
   */
  public JsonMap getUsersInfoMap() {
    return usersInfoMap;
  }

  /**
   * @param usersInfoMap usersInfoMap or {@code null} for none
   */
  public WallPostResponseWrapper setUsersInfoMap(JsonMap usersInfoMap) {
    this.usersInfoMap = usersInfoMap;
    return this;
  }

  /**
   * Overridden only to narrow the return type for chained set calls.
   */
  @Override
  public WallPostResponseWrapper set(String fieldName, Object value) {
    return (WallPostResponseWrapper) super.set(fieldName, value);
  }

  @Override
  public WallPostResponseWrapper clone() {
    return (WallPostResponseWrapper) super.clone();
  }

}
