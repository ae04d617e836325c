package com.sydeto.endpoints.usereventendpoint;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

/**
 * Service definition for Usereventendpoint (v1).
 *
 * <p>
 * This service uses {@link UsereventendpointRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
public class Usereventendpoint extends AbstractGoogleJsonClient {

  static {
    // The check runs once when the class loads and throws IllegalStateException unless
    // google-api-client is major version 1 with minor version 15 or higher, so a 1.14 jar fails
    // here rather than later with a missing-method error, and a 2.x jar is refused as well.
    com.google.api.client.util.Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the usereventendpoint library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://api-host.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "usereventendpoint/v1/";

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
   * @param transport HTTP transport, which should normally be:
   *        <ul>
   *        <li>Google App Engine:
   *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
   *        <li>Android: {@code newCompatibleTransport} from
   *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
   *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
   *        </li>
   *        </ul>
   * @param jsonFactory JSON factory, which may be:
   *        <ul>
   *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
   *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
   *        <li>Android Honeycomb or higher:
   *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
   *        </ul>
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public Usereventendpoint(HttpTransport transport, JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    // The three-argument form takes the default root URL and service path. To point at another
    // host or path, use Builder.setRootUrl or setServicePath.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Usereventendpoint(Builder builder) {
    super(builder);
  }

  /**
   * This only delegates to super. Per-client request setup would go here, and it runs for every
   * request built by the factory methods below.
   */
  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "getUserEvent".
   *
   * This request holds the parameters needed by the usereventendpoint server.  After setting any
   * optional parameters, call the {@link GetUserEvent#execute()} method to invoke the remote
   * operation.
   *
   * @param id
   * @return the request
   */
  public GetUserEvent getUserEvent(java.lang.Long id) throws IOException {
    // The request must be passed to initialize before it is returned. That call applies any
    // request initializer set on the Builder, so skipping it would drop those global parameters.
    GetUserEvent result = new GetUserEvent(id);
    initialize(result);
    return result;
  }

  public class GetUserEvent extends UsereventendpointRequest<com.sydeto.endpoints.usereventendpoint.model.UserEvent> {

    private static final String REST_PATH = "userevent/{id}";

    /**
     * Create a request for the method "getUserEvent".
     *
     * This request holds the parameters needed by the the usereventendpoint server.  After setting
     * any optional parameters, call the {@link GetUserEvent#execute()} method to invoke the remote
     * operation. <p> {@link
     * GetUserEvent#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param id
     */
    protected GetUserEvent(java.lang.Long id) {
      // The "{id}" placeholder in REST_PATH is filled from the @Key field id when the URL is
      // built. For example, id 42 gives "userevent/42" under DEFAULT_BASE_URL.
      super(Usereventendpoint.this, "GET", REST_PATH, null, com.sydeto.endpoints.usereventendpoint.model.UserEvent.class);
      // A null id fails here with a NullPointerException carrying this message, before any request
      // exists. setId can still clear the field afterwards, because it does not repeat the check.
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    /**
     * Only the GET requests (get and list) override the HEAD variants. This widens them to public
     * so a caller can fetch headers without a body.
     */
    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetUserEvent setAlt(java.lang.String alt) {
      return (GetUserEvent) super.setAlt(alt);
    }

    @Override
    public GetUserEvent setFields(java.lang.String fields) {
      return (GetUserEvent) super.setFields(fields);
    }

    @Override
    public GetUserEvent setKey(java.lang.String key) {
      return (GetUserEvent) super.setKey(key);
    }

    @Override
    public GetUserEvent setOauthToken(java.lang.String oauthToken) {
      return (GetUserEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserEvent setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetUserEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserEvent setQuotaUser(java.lang.String quotaUser) {
      return (GetUserEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserEvent setUserIp(java.lang.String userIp) {
      return (GetUserEvent) super.setUserIp(userIp);
    }

    @Key
    private java.lang.Long id;

    public java.lang.Long getId() {
      return id;
    }

    public GetUserEvent setId(java.lang.Long id) {
      this.id = id;
      return this;
    }

    /**
     * Each subclass overrides these setters only to narrow the return type, so chained calls keep
     * the concrete request class.
     */
    @Override
    public GetUserEvent set(String parameterName, Object value) {
      return (GetUserEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "insertUserEvent".
   *
   * This request holds the parameters needed by the usereventendpoint server.  After setting any
   * optional parameters, call the {@link InsertUserEvent#execute()} method to invoke the remote
   * operation.
   *
   * @param content the {@link com.sydeto.endpoints.usereventendpoint.model.UserEvent}
   * @return the request
   */
  public InsertUserEvent insertUserEvent(com.sydeto.endpoints.usereventendpoint.model.UserEvent content) throws IOException {
    InsertUserEvent result = new InsertUserEvent(content);
    initialize(result);
    return result;
  }

  public class InsertUserEvent extends UsereventendpointRequest<com.sydeto.endpoints.usereventendpoint.model.UserEvent> {

    private static final String REST_PATH = "userevent";

    /**
     * Create a request for the method "insertUserEvent".
     *
     * This request holds the parameters needed by the the usereventendpoint server.  After setting
     * any optional parameters, call the {@link InsertUserEvent#execute()} method to invoke the
     * remote operation. <p> {@link InsertUserEvent#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link com.sydeto.endpoints.usereventendpoint.model.UserEvent}
     */
    protected InsertUserEvent(com.sydeto.endpoints.usereventendpoint.model.UserEvent content) {
      // The UserEvent is serialized as the JSON body of the POST. A null content is not rejected
      // here and would send a request with no body.
      super(Usereventendpoint.this, "POST", REST_PATH, content, com.sydeto.endpoints.usereventendpoint.model.UserEvent.class);
    }

    @Override
    public InsertUserEvent setAlt(java.lang.String alt) {
      return (InsertUserEvent) super.setAlt(alt);
    }

    @Override
    public InsertUserEvent setFields(java.lang.String fields) {
      return (InsertUserEvent) super.setFields(fields);
    }

    @Override
    public InsertUserEvent setKey(java.lang.String key) {
      return (InsertUserEvent) super.setKey(key);
    }

    @Override
    public InsertUserEvent setOauthToken(java.lang.String oauthToken) {
      return (InsertUserEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public InsertUserEvent setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (InsertUserEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public InsertUserEvent setQuotaUser(java.lang.String quotaUser) {
      return (InsertUserEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public InsertUserEvent setUserIp(java.lang.String userIp) {
      return (InsertUserEvent) super.setUserIp(userIp);
    }

    @Override
    public InsertUserEvent set(String parameterName, Object value) {
      return (InsertUserEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "listUserEvent".
   *
   * This request holds the parameters needed by the usereventendpoint server.  After setting any
   * optional parameters, call the {@link ListUserEvent#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public ListUserEvent listUserEvent() throws IOException {
    ListUserEvent result = new ListUserEvent();
    initialize(result);
    return result;
  }

  public class ListUserEvent extends UsereventendpointRequest<com.sydeto.endpoints.usereventendpoint.model.CollectionResponseUserEvent> {

    private static final String REST_PATH = "userevent";

    /**
     * Create a request for the method "listUserEvent".
     *
     * This request holds the parameters needed by the the usereventendpoint server.  After setting
     * any optional parameters, call the {@link ListUserEvent#execute()} method to invoke the remote
     * operation. <p> {@link ListUserEvent#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     */
    protected ListUserEvent() {
      // List takes no path parameter. cursor and limit are sent as query parameters, and only when
      // they are non-null.
      super(Usereventendpoint.this, "GET", REST_PATH, null, com.sydeto.endpoints.usereventendpoint.model.CollectionResponseUserEvent.class);
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public ListUserEvent setAlt(java.lang.String alt) {
      return (ListUserEvent) super.setAlt(alt);
    }

    @Override
    public ListUserEvent setFields(java.lang.String fields) {
      return (ListUserEvent) super.setFields(fields);
    }

    @Override
    public ListUserEvent setKey(java.lang.String key) {
      return (ListUserEvent) super.setKey(key);
    }

    @Override
    public ListUserEvent setOauthToken(java.lang.String oauthToken) {
      return (ListUserEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public ListUserEvent setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (ListUserEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public ListUserEvent setQuotaUser(java.lang.String quotaUser) {
      return (ListUserEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public ListUserEvent setUserIp(java.lang.String userIp) {
      return (ListUserEvent) super.setUserIp(userIp);
    }

    /**
     * A null cursor starts from the first page. To read the next page, pass the cursor value
     * returned in the previous CollectionResponseUserEvent.
     */
    @Key
    private java.lang.String cursor;

    public java.lang.String getCursor() {
      return cursor;
    }

    public ListUserEvent setCursor(java.lang.String cursor) {
      this.cursor = cursor;
      return this;
    }

    /**
     * A null limit leaves the page size to the server.
     */
    @Key
    private java.lang.Integer limit;

    public java.lang.Integer getLimit() {
      return limit;
    }

    public ListUserEvent setLimit(java.lang.Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public ListUserEvent set(String parameterName, Object value) {
      return (ListUserEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "removeUserEvent".
   *
   * This request holds the parameters needed by the usereventendpoint server.  After setting any
   * optional parameters, call the {@link RemoveUserEvent#execute()} method to invoke the remote
   * operation.
   *
   * @param id
   * @return the request
   */
  public RemoveUserEvent removeUserEvent(java.lang.Long id) throws IOException {
    RemoveUserEvent result = new RemoveUserEvent(id);
    initialize(result);
    return result;
  }

  public class RemoveUserEvent extends UsereventendpointRequest<Void> {

    private static final String REST_PATH = "userevent/{id}";

    /**
     * Create a request for the method "removeUserEvent".
     *
     * This request holds the parameters needed by the the usereventendpoint server.  After setting
     * any optional parameters, call the {@link RemoveUserEvent#execute()} method to invoke the
     * remote operation. <p> {@link
     * RemoveUserEvent#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor.
     * </p>
     *
     * @param id
     */
    protected RemoveUserEvent(java.lang.Long id) {
      // DELETE returns no body, so Void.class is used as the response type and execute yields null
      // on success.
      super(Usereventendpoint.this, "DELETE", REST_PATH, null, Void.class);
      // This is the same null guard as GetUserEvent. Without it, "{id}" could not be expanded and
      // the path would have no event id.
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public RemoveUserEvent setAlt(java.lang.String alt) {
      return (RemoveUserEvent) super.setAlt(alt);
    }

    @Override
    public RemoveUserEvent setFields(java.lang.String fields) {
      return (RemoveUserEvent) super.setFields(fields);
    }

    @Override
    public RemoveUserEvent setKey(java.lang.String key) {
      return (RemoveUserEvent) super.setKey(key);
    }

    @Override
    public RemoveUserEvent setOauthToken(java.lang.String oauthToken) {
      return (RemoveUserEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public RemoveUserEvent setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (RemoveUserEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RemoveUserEvent setQuotaUser(java.lang.String quotaUser) {
      return (RemoveUserEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public RemoveUserEvent setUserIp(java.lang.String userIp) {
      return (RemoveUserEvent) super.setUserIp(userIp);
    }

    @Key
    private java.lang.Long id;

    public java.lang.Long getId() {
      return id;
    }

    public RemoveUserEvent setId(java.lang.Long id) {
      this.id = id;
      return this;
    }

    @Override
    public RemoveUserEvent set(String parameterName, Object value) {
      return (RemoveUserEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateUserEvent".
   *
   * This request holds the parameters needed by the usereventendpoint server.  After setting any
   * optional parameters, call the {@link UpdateUserEvent#execute()} method to invoke the remote
   * operation.
   *
   * @param content the {@link com.sydeto.endpoints.usereventendpoint.model.UserEvent}
   * @return the request
   */
  public UpdateUserEvent updateUserEvent(com.sydeto.endpoints.usereventendpoint.model.UserEvent content) throws IOException {
    UpdateUserEvent result = new UpdateUserEvent(content);
    initialize(result);
    return result;
  }

  public class UpdateUserEvent extends UsereventendpointRequest<com.sydeto.endpoints.usereventendpoint.model.UserEvent> {

    private static final String REST_PATH = "userevent";

    /**
     * Create a request for the method "updateUserEvent".
     *
     * This request holds the parameters needed by the the usereventendpoint server.  After setting
     * any optional parameters, call the {@link UpdateUserEvent#execute()} method to invoke the
     * remote operation. <p> {@link UpdateUserEvent#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link com.sydeto.endpoints.usereventendpoint.model.UserEvent}
     */
    protected UpdateUserEvent(com.sydeto.endpoints.usereventendpoint.model.UserEvent content) {
      // PUT goes to the collection path "userevent", not "userevent/{id}", so the server must take
      // the event's identity from the body content.
      super(Usereventendpoint.this, "PUT", REST_PATH, content, com.sydeto.endpoints.usereventendpoint.model.UserEvent.class);
    }

    @Override
    public UpdateUserEvent setAlt(java.lang.String alt) {
      return (UpdateUserEvent) super.setAlt(alt);
    }

    @Override
    public UpdateUserEvent setFields(java.lang.String fields) {
      return (UpdateUserEvent) super.setFields(fields);
    }

    @Override
    public UpdateUserEvent setKey(java.lang.String key) {
      return (UpdateUserEvent) super.setKey(key);
    }

    @Override
    public UpdateUserEvent setOauthToken(java.lang.String oauthToken) {
      return (UpdateUserEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateUserEvent setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (UpdateUserEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateUserEvent setQuotaUser(java.lang.String quotaUser) {
      return (UpdateUserEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateUserEvent setUserIp(java.lang.String userIp) {
      return (UpdateUserEvent) super.setUserIp(userIp);
    }

    @Override
    public UpdateUserEvent set(String parameterName, Object value) {
      return (UpdateUserEvent) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Usereventendpoint}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport, which should normally be:
     *        <ul>
     *        <li>Google App Engine:
     *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
     *        <li>Android: {@code newCompatibleTransport} from
     *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
     *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
     *        </li>
     *        </ul>
     * @param jsonFactory JSON factory, which may be:
     *        <ul>
     *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
     *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
     *        <li>Android Honeycomb or higher:
     *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
     *        </ul>
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // The final false is the legacy data-wrapper flag. Responses are parsed as bare JSON
      // objects, not as a body wrapped in a "data" envelope.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link Usereventendpoint}. */
    @Override
    public Usereventendpoint build() {
      return new Usereventendpoint(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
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
     * Set the {@link UsereventendpointRequestInitializer}.
     */
    public Builder setUsereventendpointRequestInitializer(
        UsereventendpointRequestInitializer usereventendpointRequestInitializer) {
      // This stores the initializer in the same slot as setGoogleClientRequestInitializer.
      // Whichever of the two is called last wins.
      return (Builder) super.setGoogleClientRequestInitializer(usereventendpointRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
