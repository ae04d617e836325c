package com.sydeto.endpoints.blobendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for blobendpoint requests, holding the common query parameters.
 */
public abstract class BlobendpointRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * Constructor.
   *
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public BlobendpointRequest(Blobendpoint client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // The client must be a Blobendpoint, because getAbstractGoogleClient casts back to that type
    // and the library reads the base URL and JSON factory from it.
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
  public BlobendpointRequest<T> setAlt(String alt) {
    // Each setter returns this so calls can be chained; subclasses override it only to narrow the
    // return type.
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public BlobendpointRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  public String getKey() {
    return key;
  }

  /** API key. */
  public BlobendpointRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public BlobendpointRequest<T> setOauthToken(String oauthToken) {
    // Sent as the query parameter "oauth_token", not "oauthToken", because the @Key annotation on
    // the field names it explicitly.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public BlobendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
    // A null value leaves the parameter out of the query string, so the server's default applies.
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
  public BlobendpointRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public BlobendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * Final so that every request type reports the same client; the cast cannot fail while the
   * constructor only accepts a Blobendpoint.
   */
  @Override
  public final Blobendpoint getAbstractGoogleClient() {
    return (Blobendpoint) super.getAbstractGoogleClient();
  }

  @Override
  public BlobendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // The cast is safe because the superclass returns this; it keeps chained calls typed as
    // BlobendpointRequest.
    return (BlobendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public BlobendpointRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (BlobendpointRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public BlobendpointRequest<T> set(String parameterName, Object value) {
    // Arbitrary query parameters go through here; a name matching an @Key field sets that field
    // rather than an extra entry.
    return (BlobendpointRequest<T>) super.set(parameterName, value);
  }
}
