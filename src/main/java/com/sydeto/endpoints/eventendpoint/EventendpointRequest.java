package com.sydeto.endpoints.eventendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for all eventendpoint requests.
 */
public abstract class EventendpointRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public EventendpointRequest(Eventendpoint client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // The URI template is resolved against the client's base URL when the request is built.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /**
   * Selector specifying which fields to include in a partial response.
   */
  @Key
  private String fields;

  /**
   * API key.
   */
  @Key
  private String key;

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /**
   * Arbitrary string identifying a user for quota purposes.
   */
  @Key
  private String quotaUser;

  /** IP address where the request originates. */
  @Key
  private String userIp;

  /** Data format for the response.
   */
  public String getAlt() {
    // Each field with a Key annotation is sent as a query parameter of the same name; a null value
    // is left out of the request.
    return alt;
  }

  /** Data format for the response.
   * @param alt alt or {@code null} for none
   */
  public EventendpointRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response.
   */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response.
   * @param fields fields or {@code null} for none
   */
  public EventendpointRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key.
   */
  public String getKey() {
    return key;
  }

  /** API key.
   * @param key key or {@code null} for none
   */
  public EventendpointRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user.
   */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user.
   * @param oauthToken oauthToken or {@code null} for none
   */
  public EventendpointRequest<T> setOauthToken(String oauthToken) {
    // Sent under the wire name oauth_token, not the Java field name, because of the name given in
    // the annotation.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks.
   */
  public Boolean getPrettyPrint() {
    // Boxed Boolean, so null leaves the parameter off and the server's default applies.
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks.
   * @param prettyPrint prettyPrint or {@code null} for none
   */
  public EventendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Arbitrary string identifying a user for quota purposes.
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Arbitrary string identifying a user for quota purposes.
   * @param quotaUser quotaUser or {@code null} for none
   */
  public EventendpointRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address where the request originates.
   */
  public String getUserIp() {
    return userIp;
  }

  /** IP address where the request originates.
   * @param userIp userIp or {@code null} for none
   */
  public EventendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  @Override
  public final Eventendpoint getAbstractGoogleClient() {
    // The cast holds because the constructor only accepts an Eventendpoint client.
    return (Eventendpoint) super.getAbstractGoogleClient();
  }

  @Override
  public EventendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // Covariant overrides like this one keep fluent chains typed as this request class.
    return (EventendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public EventendpointRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (EventendpointRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public EventendpointRequest<T> set(String parameterName, Object value) {
    // Setting a name that matches a Key field fills that field; other names go in as extra
    // parameters.
    return (EventendpointRequest<T>) super.set(parameterName, value);
  }
}
