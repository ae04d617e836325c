package com.sydeto.endpoints.facebookendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for all facebookendpoint requests.
 */
public abstract class FacebookendpointRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public FacebookendpointRequest(Facebookendpoint client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // The URI template is resolved against the Facebookendpoint base URL when the request is
    // built.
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
    // is left out.
    return alt;
  }

  /** Data format for the response.
   * @param alt alt or {@code null} for none
   */
  public FacebookendpointRequest<T> setAlt(String alt) {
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
  public FacebookendpointRequest<T> setFields(String fields) {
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
  public FacebookendpointRequest<T> setKey(String key) {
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
  public FacebookendpointRequest<T> setOauthToken(String oauthToken) {
    // Sent under the wire name oauth_token, not the Java field name.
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
  public FacebookendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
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
  public FacebookendpointRequest<T> setQuotaUser(String quotaUser) {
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
  public FacebookendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  @Override
  public final Facebookendpoint getAbstractGoogleClient() {
    // The cast holds because the constructor only accepts a Facebookendpoint client.
    return (Facebookendpoint) super.getAbstractGoogleClient();
  }

  @Override
  public FacebookendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // Covariant overrides like this keep fluent chains typed as this request class.
    return (FacebookendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public FacebookendpointRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (FacebookendpointRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public FacebookendpointRequest<T> set(String parameterName, Object value) {
    // Setting a name that matches a Key field fills that field; other names go in as extra
    // parameters.
    return (FacebookendpointRequest<T>) super.set(parameterName, value);
  }
}
