package com.sydeto.endpoints.eventdataendpoint;

/**
 * EventdataendpointRequest is a base class for all requests to the eventdataendpoint API. It is extended by
 * the API-specific request classes.
 */
public abstract class EventdataendpointRequest<T> extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public EventdataendpointRequest(
      Eventdataendpoint client, String method, String uriTemplate, Object content, Class<T> responseClass) {
    // Only an Eventdataendpoint client is accepted, which lets getAbstractGoogleClient narrow its
    // type safely.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** The {@code alt} query parameter. */
  @com.google.api.client.util.Key
  private String alt;

  /** The {@code alt} query parameter.
   */
  public String getAlt() {
    return alt;
  }

  /** The {@code alt} query parameter. */
  public EventdataendpointRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  /** The {@code fields} query parameter. */
  @com.google.api.client.util.Key
  private String fields;

  /** The {@code fields} query parameter.
   */
  public String getFields() {
    return fields;
  }

  /** The {@code fields} query parameter. */
  public EventdataendpointRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** The API {@code key} query parameter. */
  @com.google.api.client.util.Key
  private String key;

  /** The API {@code key} query parameter.
   */
  public String getKey() {
    return key;
  }

  /** The API {@code key} query parameter. */
  public EventdataendpointRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth token, sent as the {@code oauth_token} query parameter. */
  @com.google.api.client.util.Key("oauth_token")
  private String oauthToken;

  /** OAuth token, sent as the {@code oauth_token} query parameter.
   */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth token, sent as the {@code oauth_token} query parameter. */
  public EventdataendpointRequest<T> setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  /** The {@code prettyPrint} query parameter. */
  @com.google.api.client.util.Key
  private Boolean prettyPrint;

  /** The {@code prettyPrint} query parameter.
   */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** The {@code prettyPrint} query parameter. */
  public EventdataendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** The {@code quotaUser} query parameter. */
  @com.google.api.client.util.Key
  private String quotaUser;

  /** The {@code quotaUser} query parameter.
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** The {@code quotaUser} query parameter. */
  public EventdataendpointRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** The {@code userIp} query parameter. */
  @com.google.api.client.util.Key
  private String userIp;

  /** The {@code userIp} query parameter.
   */
  public String getUserIp() {
    return userIp;
  }

  /** The {@code userIp} query parameter. */
  public EventdataendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * This method is final, so subclasses cannot change the client type it returns.
   */
  @Override
  public final Eventdataendpoint getAbstractGoogleClient() {
    return (Eventdataendpoint) super.getAbstractGoogleClient();
  }

  @Override
  public EventdataendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // The cast only narrows the declared type. The superclass returns this same object.
    return (EventdataendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public EventdataendpointRequest<T> setRequestHeaders(com.google.api.client.http.HttpHeaders headers) {
    return (EventdataendpointRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public EventdataendpointRequest<T> set(String parameterName, Object value) {
    // Names not declared with @Key are still sent as query parameters through the generic map.
    return (EventdataendpointRequest<T>) super.set(parameterName, value);
  }
}
