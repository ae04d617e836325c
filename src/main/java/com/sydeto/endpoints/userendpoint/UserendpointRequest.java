package com.sydeto.endpoints.userendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for requests performed on behalf of a {@link Userendpoint}, carrying the standard
 * query parameters.
 */
public abstract class UserendpointRequest<T> extends AbstractGoogleJsonClientRequest<T> {
  /**
   * Constructor.
   *
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public UserendpointRequest(
      Userendpoint client, String method, String uriTemplate, Object content, Class<T> responseClass) {
    // The content may be null for calls with no body; the response is parsed into responseClass.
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

  /** Available to use for quota purposes for server-side applications. */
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
  public UserendpointRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public UserendpointRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  public String getKey() {
    return key;
  }

  /** API key. */
  public UserendpointRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  public String getOauthToken() {
    // The Java field name differs from the wire name: it is sent as the "oauth_token" query
    // parameter, not "oauthToken".
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public UserendpointRequest<T> setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  public Boolean getPrettyPrint() {
    // A boxed Boolean: null leaves the parameter off the request, so the server default applies.
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public UserendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes for server-side applications. */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes for server-side applications. */
  public UserendpointRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public UserendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * The cast holds because the constructor accepts only a Userendpoint client; final so subclasses
   * cannot return another client type.
   */
  @Override
  public final Userendpoint getAbstractGoogleClient() {
    return (Userendpoint) super.getAbstractGoogleClient();
  }

  /**
   * Each override only narrows the return type so chained setters keep this request type instead
   * of the library base type.
   */
  @Override
  public UserendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (UserendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public UserendpointRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (UserendpointRequest<T>) super.setRequestHeaders(headers);
  }

  /**
   * Unlike the typed setters, this takes any parameter name; an unknown name is still sent as a
   * query parameter.
   */
  @Override
  public UserendpointRequest<T> set(String parameterName, Object value) {
    return (UserendpointRequest<T>) super.set(parameterName, value);
  }
}
