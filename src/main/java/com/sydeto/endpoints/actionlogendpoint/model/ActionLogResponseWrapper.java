package com.sydeto.endpoints.actionlogendpoint.model;

/**
 * Model definition for ActionLogResponseWrapper.
 * 
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the ActionLog endpoint.
 * </p>
 * 
 */
@SuppressWarnings("javadoc")
public final class ActionLogResponseWrapper extends com.google.api.client.json.GenericJson {

  /**
   * Both info maps are JsonMap, which declares no fields, so their entries are only reachable
   * through the generic map interface of GenericJson.
   */
  @com.google.api.client.util.Key
  private JsonMap eventsInfoMap;

  /**
   * The list of ActionLog items and the paging token arrive nested in this object, not at the top
   * level of the response.
   */
  @com.google.api.client.util.Key
  private CollectionResponseActionLog collectionResponse;

  @com.google.api.client.util.Key
  private JsonMap usersInfoMap;

  /**
   * @return value or {@code null} for none
   */
  public CollectionResponseActionLog getCollectionResponse() {
    return collectionResponse;
  }

  /**
   * @param collectionResponse collectionResponse or {@code null} for none
   */
  public ActionLogResponseWrapper setCollectionResponse(CollectionResponseActionLog collectionResponse) {
    this.collectionResponse = collectionResponse;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public JsonMap getEventsInfoMap() {
    return eventsInfoMap;
  }

  /**
   * @param eventsInfoMap eventsInfoMap or {@code null} for none
   */
  public ActionLogResponseWrapper setEventsInfoMap(JsonMap eventsInfoMap) {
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
  public ActionLogResponseWrapper setUsersInfoMap(JsonMap usersInfoMap) {
    this.usersInfoMap = usersInfoMap;
    return this;
  }

  /**
   * Overridden only to narrow the return type for chaining; stored values go into the same map as
   * the typed fields.
   */
  @Override
  public ActionLogResponseWrapper set(String fieldName, Object value) {
    return (ActionLogResponseWrapper) super.set(fieldName, value);
  }

  /**
   * The cast cannot fail because clone preserves the runtime class.
   */
  @Override
  public ActionLogResponseWrapper clone() {
    return (ActionLogResponseWrapper) super.clone();
  }

}
