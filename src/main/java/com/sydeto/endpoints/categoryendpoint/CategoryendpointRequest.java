package com.sydeto.endpoints.categoryendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for categoryendpoint requests, holding the common query parameters.
 */
public abstract class CategoryendpointRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public CategoryendpointRequest(Categoryendpoint client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // The client must be a Categoryendpoint, because getAbstractGoogleClient casts back to that
    // type.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private String fields;

  /** API key. */
  @Key
  private String key;

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /**
   * Available to use for quota purposes for server-side applications. Can be any arbitrary string
   * assigned to a user.
   */
  @Key
  private String quotaUser;

  /** IP address of the site where the request originates. */
  @Key
  private String userIp;

  /** Data format for the response. */
  public String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public CategoryendpointRequest<T> setAlt(String alt) {
    // Returns this so calls can be chained; the request subclasses override it only to narrow the
    // return type.
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public CategoryendpointRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  public String getKey() {
    return key;
  }

  /** API key. */
  public CategoryendpointRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public CategoryendpointRequest<T> setOauthToken(String oauthToken) {
    // Sent as the query parameter "oauth_token", which the @Key annotation sets in place of the
    // field name.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public CategoryendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
    // A null value leaves the parameter out of the request, so the server's default applies.
    this.prettyPrint = prettyPrint;
    return this;
  }

  /**
   * Available to use for quota purposes for server-side applications. Can be any arbitrary string
   * assigned to a user.
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /**
   * Available to use for quota purposes for server-side applications. Can be any arbitrary string
   * assigned to a user.
   */
  public CategoryendpointRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public CategoryendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  @Override
  public final Categoryendpoint getAbstractGoogleClient() {
    // Final, and the cast cannot fail because the constructor accepts only a Categoryendpoint.
    return (Categoryendpoint) super.getAbstractGoogleClient();
  }

  @Override
  public CategoryendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // The cast is safe because the superclass returns this; it keeps chained calls typed as
    // CategoryendpointRequest.
    return (CategoryendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public CategoryendpointRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (CategoryendpointRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public CategoryendpointRequest<T> set(String parameterName, Object value) {
    // A name that matches an @Key field sets that field; any other name becomes an extra query
    // parameter.
    return (CategoryendpointRequest<T>) super.set(parameterName, value);
  }
}
