package com.sydeto.endpoints.eventdataendpoint;

/**
 * Service definition for Eventdataendpoint (v1).
 *
 * <p>
 * This service uses {@link EventdataendpointRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 *
 */
public class Eventdataendpoint extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  // Requires google-api-client 1.x with a minor version of at least 15.
  static {
    // Fails class loading with IllegalStateException unless the library is 1.x with a minor
    // version of 15 or more, for example 1.15 or 1.20. A 2.x library is rejected too.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 &&
        com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the eventdataendpoint library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "eventdataendpoint/v1/";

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
  public Eventdataendpoint(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Same as building through Builder with the default root URL and service path.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Eventdataendpoint(Builder builder) {
    // The builder supplies the transport, JSON factory, URLs and initializers. The superclass
    // copies them in.
    super(builder);
  }

  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    // The superclass applies the client's request initializer, if one is set, to each new request.
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "getEventData".
   *
   * This request holds the parameters needed by the eventdataendpoint server.  After setting any
   * optional parameters, call the {@link GetEventData#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public GetEventData getEventData(String id) throws java.io.IOException {
    // A null id fails here with NullPointerException, before any network call.
    GetEventData result = new GetEventData(id);
    // Must run right after construction, so that global parameters such as a key are set before
    // the caller changes anything.
    initialize(result);
    return result;
  }

  /**
   * GET to "eventdata/{id}". The response body is parsed into EventData.
   */
  public class GetEventData extends EventdataendpointRequest<com.sydeto.endpoints.eventdataendpoint.model.EventData> {

    /**
     * The {id} placeholder is filled from the id field at request-build time.
     */
    private static final String REST_PATH = "eventdata/{id}";

    /**
     * Create a request for the method "getEventData".
     *
     * This request holds the parameters needed by the eventdataendpoint server.  After setting any
     * optional parameters, call the {@link GetEventData#execute()} method to invoke the remote
     * operation. <p> The client's initialize method must be called on this instance immediately
     * after invoking the constructor. </p>
     */
    protected GetEventData(String id) {
      // A null body is passed because GET sends no content.
      super(Eventdataendpoint.this, "GET", REST_PATH, null, com.sydeto.endpoints.eventdataendpoint.model.EventData.class);
      // The id is checked only here. A later setId(null) is not checked again.
      this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    /**
     * HEAD variants are offered only for GET requests. The POST, PUT and DELETE classes omit them.
     */
    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetEventData setAlt(String alt) {
      return (GetEventData) super.setAlt(alt);
    }

    @Override
    public GetEventData setFields(String fields) {
      return (GetEventData) super.setFields(fields);
    }

    @Override
    public GetEventData setKey(String key) {
      return (GetEventData) super.setKey(key);
    }

    @Override
    public GetEventData setOauthToken(String oauthToken) {
      return (GetEventData) super.setOauthToken(oauthToken);
    }

    @Override
    public GetEventData setPrettyPrint(Boolean prettyPrint) {
      return (GetEventData) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetEventData setQuotaUser(String quotaUser) {
      return (GetEventData) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetEventData setUserIp(String userIp) {
      return (GetEventData) super.setUserIp(userIp);
    }

    /**
     * The field name "id" must match the {id} template variable, or the path cannot be expanded.
     */
    @com.google.api.client.util.Key
    private String id;

    public String getId() {
      return id;
    }

    public GetEventData setId(String id) {
      this.id = id;
      return this;
    }

    /**
     * Parameters set by name that match no field are sent as extra query parameters.
     */
    @Override
    public GetEventData set(String parameterName, Object value) {
      return (GetEventData) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "insertEventData".
   *
   * This request holds the parameters needed by the eventdataendpoint server.  After setting any
   * optional parameters, call the {@link InsertEventData#execute()} method to invoke the remote
   * operation.
   *
   * @param content the {@link com.sydeto.endpoints.eventdataendpoint.model.EventData}
   * @return the request
   */
  public InsertEventData insertEventData(String eventid, com.sydeto.endpoints.eventdataendpoint.model.EventData content) throws java.io.IOException {
    // A null eventid fails at once. A null content is not checked and means an empty body.
    InsertEventData result = new InsertEventData(eventid, content);
    initialize(result);
    return result;
  }

  public class InsertEventData extends EventdataendpointRequest<com.sydeto.endpoints.eventdataendpoint.model.EventData> {

    /**
     * The {eventid} placeholder comes from the eventid field.
     */
    private static final String REST_PATH = "eventdata/{eventid}";

    /**
     * Create a request for the method "insertEventData".
     *
     * This request holds the parameters needed by the eventdataendpoint server.  After setting any
     * optional parameters, call the {@link InsertEventData#execute()} method to invoke the remote
     * operation. <p> The client's initialize method must be called on this instance immediately
     * after invoking the constructor. </p>
     *
     * @param content the {@link com.sydeto.endpoints.eventdataendpoint.model.EventData}
     */
    protected InsertEventData(String eventid, com.sydeto.endpoints.eventdataendpoint.model.EventData content) {
      // POST with the given EventData as the JSON body. The reply is parsed as EventData.
      super(Eventdataendpoint.this, "POST", REST_PATH, content, com.sydeto.endpoints.eventdataendpoint.model.EventData.class);
      this.eventid = com.google.api.client.util.Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
    }

    @Override
    public InsertEventData setAlt(String alt) {
      return (InsertEventData) super.setAlt(alt);
    }

    @Override
    public InsertEventData setFields(String fields) {
      return (InsertEventData) super.setFields(fields);
    }

    @Override
    public InsertEventData setKey(String key) {
      return (InsertEventData) super.setKey(key);
    }

    @Override
    public InsertEventData setOauthToken(String oauthToken) {
      return (InsertEventData) super.setOauthToken(oauthToken);
    }

    @Override
    public InsertEventData setPrettyPrint(Boolean prettyPrint) {
      return (InsertEventData) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public InsertEventData setQuotaUser(String quotaUser) {
      return (InsertEventData) super.setQuotaUser(quotaUser);
    }

    @Override
    public InsertEventData setUserIp(String userIp) {
      return (InsertEventData) super.setUserIp(userIp);
    }

    /**
     * Must keep the name "eventid" so it binds to the {eventid} template variable.
     */
    @com.google.api.client.util.Key
    private String eventid;

    public String getEventid() {
      return eventid;
    }

    public InsertEventData setEventid(String eventid) {
      this.eventid = eventid;
      return this;
    }

    @Override
    public InsertEventData set(String parameterName, Object value) {
      return (InsertEventData) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "listEventData".
   *
   * This request holds the parameters needed by the eventdataendpoint server.  After setting any
   * optional parameters, call the {@link ListEventData#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public ListEventData listEventData() throws java.io.IOException {
    // There are no required arguments, so this request cannot fail argument checks.
    ListEventData result = new ListEventData();
    initialize(result);
    return result;
  }

  /**
   * GET to "eventdata". The reply is one page of results as CollectionResponseEventData.
   */
  public class ListEventData extends EventdataendpointRequest<com.sydeto.endpoints.eventdataendpoint.model.CollectionResponseEventData> {

    private static final String REST_PATH = "eventdata";

    /**
     * Create a request for the method "listEventData".
     *
     * This request holds the parameters needed by the eventdataendpoint server.  After setting any
     * optional parameters, call the {@link ListEventData#execute()} method to invoke the remote
     * operation. <p> The client's initialize method must be called on this instance immediately
     * after invoking the constructor. </p>
     */
    protected ListEventData() {
      super(Eventdataendpoint.this, "GET", REST_PATH, null, com.sydeto.endpoints.eventdataendpoint.model.CollectionResponseEventData.class);
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public ListEventData setAlt(String alt) {
      return (ListEventData) super.setAlt(alt);
    }

    @Override
    public ListEventData setFields(String fields) {
      return (ListEventData) super.setFields(fields);
    }

    @Override
    public ListEventData setKey(String key) {
      return (ListEventData) super.setKey(key);
    }

    @Override
    public ListEventData setOauthToken(String oauthToken) {
      return (ListEventData) super.setOauthToken(oauthToken);
    }

    @Override
    public ListEventData setPrettyPrint(Boolean prettyPrint) {
      return (ListEventData) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public ListEventData setQuotaUser(String quotaUser) {
      return (ListEventData) super.setQuotaUser(quotaUser);
    }

    @Override
    public ListEventData setUserIp(String userIp) {
      return (ListEventData) super.setUserIp(userIp);
    }

    /**
     * Query parameter for paging. Pass the nextPageToken from the previous page. Null asks for the
     * first page.
     */
    @com.google.api.client.util.Key
    private String cursor;

    public String getCursor() {
      return cursor;
    }

    public ListEventData setCursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    /**
     * Query parameter for page size. Null leaves the size to the server.
     */
    @com.google.api.client.util.Key
    private Integer limit;

    public Integer getLimit() {
      return limit;
    }

    public ListEventData setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public ListEventData set(String parameterName, Object value) {
      return (ListEventData) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "removeEventData".
   *
   * This request holds the parameters needed by the eventdataendpoint server.  After setting any
   * optional parameters, call the {@link RemoveEventData#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public RemoveEventData removeEventData(String id) throws java.io.IOException {
    // A null id fails here, before any request is built.
    RemoveEventData result = new RemoveEventData(id);
    initialize(result);
    return result;
  }

  /**
   * The type argument is Void because the DELETE reply is not parsed into a model.
   */
  public class RemoveEventData extends EventdataendpointRequest<Void> {

    private static final String REST_PATH = "eventdata/{id}";

    /**
     * Create a request for the method "removeEventData".
     *
     * This request holds the parameters needed by the eventdataendpoint server.  After setting any
     * optional parameters, call the {@link RemoveEventData#execute()} method to invoke the remote
     * operation. <p> The client's initialize method must be called on this instance immediately
     * after invoking the constructor. </p>
     */
    protected RemoveEventData(String id) {
      // DELETE to "eventdata/{id}" with no body.
      super(Eventdataendpoint.this, "DELETE", REST_PATH, null, Void.class);
      this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public RemoveEventData setAlt(String alt) {
      return (RemoveEventData) super.setAlt(alt);
    }

    @Override
    public RemoveEventData setFields(String fields) {
      return (RemoveEventData) super.setFields(fields);
    }

    @Override
    public RemoveEventData setKey(String key) {
      return (RemoveEventData) super.setKey(key);
    }

    @Override
    public RemoveEventData setOauthToken(String oauthToken) {
      return (RemoveEventData) super.setOauthToken(oauthToken);
    }

    @Override
    public RemoveEventData setPrettyPrint(Boolean prettyPrint) {
      return (RemoveEventData) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RemoveEventData setQuotaUser(String quotaUser) {
      return (RemoveEventData) super.setQuotaUser(quotaUser);
    }

    @Override
    public RemoveEventData setUserIp(String userIp) {
      return (RemoveEventData) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String id;

    public String getId() {
      return id;
    }

    public RemoveEventData setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public RemoveEventData set(String parameterName, Object value) {
      return (RemoveEventData) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "updateEventData".
   *
   * This request holds the parameters needed by the eventdataendpoint server.  After setting any
   * optional parameters, call the {@link UpdateEventData#execute()} method to invoke the remote
   * operation.
   *
   * @param content the {@link com.sydeto.endpoints.eventdataendpoint.model.EventData}
   * @return the request
   */
  public UpdateEventData updateEventData(String eventid, String userid, com.sydeto.endpoints.eventdataendpoint.model.EventData content) throws java.io.IOException {
    // Both eventid and userid are required. A null in either fails in the constructor.
    UpdateEventData result = new UpdateEventData(eventid, userid, content);
    initialize(result);
    return result;
  }

  public class UpdateEventData extends EventdataendpointRequest<com.sydeto.endpoints.eventdataendpoint.model.EventData> {

    /**
     * Both placeholders are filled from fields of the same names, so renaming either field breaks
     * the path.
     */
    private static final String REST_PATH = "eventdata/{eventid}/{userid}";

    /**
     * Create a request for the method "updateEventData".
     *
     * This request holds the parameters needed by the eventdataendpoint server.  After setting any
     * optional parameters, call the {@link UpdateEventData#execute()} method to invoke the remote
     * operation. <p> The client's initialize method must be called on this instance immediately
     * after invoking the constructor. </p>
     *
     * @param content the {@link com.sydeto.endpoints.eventdataendpoint.model.EventData}
     */
    protected UpdateEventData(String eventid, String userid, com.sydeto.endpoints.eventdataendpoint.model.EventData content) {
      // PUT with the EventData body. The reply is parsed as EventData.
      super(Eventdataendpoint.this, "PUT", REST_PATH, content, com.sydeto.endpoints.eventdataendpoint.model.EventData.class);
      this.eventid = com.google.api.client.util.Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
      // This check runs after the eventid check, so when both are null the error names eventid.
      this.userid = com.google.api.client.util.Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public UpdateEventData setAlt(String alt) {
      return (UpdateEventData) super.setAlt(alt);
    }

    @Override
    public UpdateEventData setFields(String fields) {
      return (UpdateEventData) super.setFields(fields);
    }

    @Override
    public UpdateEventData setKey(String key) {
      return (UpdateEventData) super.setKey(key);
    }

    @Override
    public UpdateEventData setOauthToken(String oauthToken) {
      return (UpdateEventData) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateEventData setPrettyPrint(Boolean prettyPrint) {
      return (UpdateEventData) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateEventData setQuotaUser(String quotaUser) {
      return (UpdateEventData) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateEventData setUserIp(String userIp) {
      return (UpdateEventData) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String eventid;

    public String getEventid() {
      return eventid;
    }

    public UpdateEventData setEventid(String eventid) {
      this.eventid = eventid;
      return this;
    }

    @com.google.api.client.util.Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public UpdateEventData setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public UpdateEventData set(String parameterName, Object value) {
      return (UpdateEventData) super.set(parameterName, value);
    }

  }

  /**
   * Builder for {@link Eventdataendpoint}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false turns off batch support in the superclass builder.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link Eventdataendpoint}. */
    @Override
    public Eventdataendpoint build() {
      // Changes made to this builder after build() do not affect the client already built.
      return new Eventdataendpoint(this);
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
    public Builder setHttpRequestInitializer(com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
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
     * Set the {@link EventdataendpointRequestInitializer}.
     */
    public Builder setEventdataendpointRequestInitializer(
        EventdataendpointRequestInitializer eventdataendpointRequestInitializer) {
      // Same as setGoogleClientRequestInitializer, but limited to this API's initializer type.
      return (Builder) super.setGoogleClientRequestInitializer(eventdataendpointRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
