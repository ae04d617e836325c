package com.sydeto.endpoints.wallpostendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * WallpostendpointRequest
 *
 */
public abstract class WallpostendpointRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public WallpostendpointRequest(Wallpostendpoint client, String method, String uriTemplate, Object content,
      Class<T> responseClass) {
    // uriTemplate is relative to the client's base URL; path variables in braces are filled from
    // @Key fields of the request.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /**
   * Data format for the response.
   */
  public String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public WallpostendpointRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private String fields;

  /**
   * Selector specifying which fields to include in a partial response.
   */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public WallpostendpointRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  @Key
  private String key;

  /**
   * API key.
   */
  public String getKey() {
    // This key goes out as the "key" query parameter, in the URL rather than a header.
    return key;
  }

  /** API key. */
  public WallpostendpointRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /**
   * OAuth 2.0 token for the current user.
   */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public WallpostendpointRequest<T> setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /**
   * Returns response with indentations and line breaks.
   */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public WallpostendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
    // Boxed so that null means the parameter is omitted and the server default applies.
    this.prettyPrint = prettyPrint;
    return this;
  }

  /**
   * String identifying a user for quota purposes.
   */
  @Key
  private String quotaUser;

  /**
   * String identifying a user for quota purposes.
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /**
   * String identifying a user for quota purposes.
   */
  public WallpostendpointRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  @Key
  private String userIp;

  /**
   * IP address of the site where the request originates.
   */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public WallpostendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * Final, and the cast always holds because the constructor only accepts a Wallpostendpoint.
   */
  @Override
  public final Wallpostendpoint getAbstractGoogleClient() {
    return (Wallpostendpoint) super.getAbstractGoogleClient();
  }

  @Override
  public WallpostendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (WallpostendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public WallpostendpointRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (WallpostendpointRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public WallpostendpointRequest<T> set(String parameterName, Object value) {
    // Narrows the return type for chaining; a name with no @Key field is sent as an extra query
    // parameter.
    return (WallpostendpointRequest<T>) super.set(parameterName, value);
  }

}
