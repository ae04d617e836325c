package com.sydeto.endpoints.facebookendpoint;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Preconditions;
import com.sydeto.endpoints.facebookendpoint.model.FacebookAccessToken;

import java.io.IOException;

/**
 * Service definition for Facebookendpoint (v1).
 *
 * <p>
 * This service uses {@link FacebookendpointRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class Facebookendpoint extends AbstractGoogleJsonClient {

  // Requires google-api-client 1.x with minor version 15 or later.
  static {
    // Runs once when the class loads; with an older 1.x or a 2.x client library it throws
    // IllegalStateException, so the class can't be used at all.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION.intValue() == 1 && GoogleUtils.MINOR_VERSION.intValue() >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the facebookendpoint library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://events-api.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "facebookendpoint/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public Facebookendpoint(HttpTransport transport, JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    // Every constructor path goes through the Builder, so the default root URL and service path
    // apply unless the Builder changes them.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Facebookendpoint(Builder builder) {
    // Package-private so that clients outside the package come only through the public constructor
    // or the Builder.
    super(builder);
  }

  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    // Applies any registered request initializer to the new request; getAccessToken relies on this
    // being done before the request is returned.
    super.initialize(httpClientRequest);
  }

  /**
   * Creates an initialized request for the method "getAccessToken".
   */
  public GetAccessToken getAccessToken() throws IOException {
    // The request must be initialized right after construction, before it is handed out.
    GetAccessToken result = new GetAccessToken();
    // Skipping this would send the request without the global parameters set through the Builder.
    initialize(result);
    return result;
  }

  /**
   * Builder for {@link Facebookendpoint}.
   */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // The final false is passed to the superclass constructor unchanged, as given in the source.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link Facebookendpoint}. */
    @Override
    public Facebookendpoint build() {
      // The Builder carries all settings, so the client reflects whatever was set on it up to this
      // call.
      return new Facebookendpoint(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      // Replaces DEFAULT_ROOT_URL for this client; the service path is appended to it to form the
      // base URL.
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link FacebookendpointRequestInitializer}.
     */
    public Builder setFacebookendpointRequestInitializer(
        FacebookendpointRequestInitializer facebookendpointRequestInitializer) {
      // Same effect as setGoogleClientRequestInitializer, but typed to this service's initializer.
      return (Builder) super.setGoogleClientRequestInitializer(facebookendpointRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }

  /**
   * Request for the method "getAccessToken", which retrieves a Facebook access token.
   *
   * After setting any optional parameters, call {@link GetAccessToken#execute()} to invoke the
   * remote operation.
   */
  public class GetAccessToken extends FacebookendpointRequest<FacebookAccessToken> {

    /**
     * Relative to the base URL, so the request goes to DEFAULT_BASE_URL followed by this path
     * unless the root URL or service path was changed.
     */
    private static final String REST_PATH = "facebookaccesstoken";

    /**
     * Create a request for the method "getAccessToken".
     *
     * The client's initialize method must be called on this instance right after construction.
     */
    protected GetAccessToken() {
      // GET with null content, so no request body is sent; the response is parsed into
      // FacebookAccessToken.
      super(Facebookendpoint.this, "GET", REST_PATH, null, FacebookAccessToken.class);
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      // Made public here so callers can issue a HEAD with the same URL and parameters.
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetAccessToken setAlt(java.lang.String alt) {
      // Covariant overrides like this one keep fluent chains typed as GetAccessToken.
      return (GetAccessToken) super.setAlt(alt);
    }

    @Override
    public GetAccessToken setFields(java.lang.String fields) {
      return (GetAccessToken) super.setFields(fields);
    }

    @Override
    public GetAccessToken setKey(java.lang.String key) {
      return (GetAccessToken) super.setKey(key);
    }

    @Override
    public GetAccessToken setOauthToken(java.lang.String oauthToken) {
      return (GetAccessToken) super.setOauthToken(oauthToken);
    }

    @Override
    public GetAccessToken setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetAccessToken) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetAccessToken setQuotaUser(java.lang.String quotaUser) {
      return (GetAccessToken) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetAccessToken setUserIp(java.lang.String userIp) {
      return (GetAccessToken) super.setUserIp(userIp);
    }

    @Override
    public GetAccessToken set(String parameterName, Object value) {
      // Setting a name that matches a Key field fills that field; other names go in as extra
      // parameters.
      return (GetAccessToken) super.set(parameterName, value);
    }
  }

}
