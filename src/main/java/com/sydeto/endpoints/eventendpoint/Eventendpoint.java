package com.sydeto.endpoints.eventendpoint;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;
import com.sydeto.endpoints.eventendpoint.model.CollectionResponseEvent;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.eventendpoint.model.EventCollection;
import com.sydeto.endpoints.eventendpoint.model.UserEventsWrapper;

import java.io.IOException;

/**
 * Service definition for Eventendpoint (v1).
 *
 * <p>The wire mapping (HTTP method, path, query parameter names) of each request below is the one the
 * backend replacement serves. CloudEndpointUtils.updateBuilder replaces the placeholder root URL.</p>
 */
public class Eventendpoint extends AbstractGoogleJsonClient {

  /**
   * This must stay equal to DEFAULT_ROOT_URL followed by DEFAULT_SERVICE_PATH.
   */
  public static final String DEFAULT_BASE_URL = "https://eventsapi.example/_ah/api/eventendpoint/v1/";
  /**
   * The Builder starts from this root and DEFAULT_SERVICE_PATH, so requests go to this host unless
   * setRootUrl replaces it before build.
   */
  public static final String DEFAULT_ROOT_URL = "https://eventsapi.example/_ah/api/";
  public static final String DEFAULT_SERVICE_PATH = "eventendpoint/v1/";

  static {
    // Runs once when the class loads. A google-api-client whose major version is not 1, or whose
    // minor version is below 15, fails here with IllegalStateException before any client exists.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION.intValue() == 1 &&
        GoogleUtils.MINOR_VERSION.intValue() >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the eventendpoint library.", GoogleUtils.VERSION);
  }

  /**
   * Shortcut for new Builder(...).build() with the default root URL and service path, and with no
   * application name or GoogleClientRequestInitializer.
   */
  public Eventendpoint(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * Package-private, so outside code gets an instance only through the public constructor or
   * Builder.build.
   */
  Eventendpoint(Builder builder) {
    super(builder);
  }

  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    // Applies the builder's GoogleClientRequestInitializer, if one was set, to the request. Every
    // factory method below calls this right after constructing a request.
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "getEvent".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link GetEvent#execute()} method to invoke the remote operation.
   *
   * @param id
   * @return the request
   */
  public GetEvent getEvent(String id) throws IOException {
    GetEvent result = new GetEvent(id);
    // This must run before the request is returned, so common settings such as key and userIp are
    // in place when the caller adds optional parameters.
    initialize(result);
    return result;
  }

  public class GetEvent extends EventendpointRequest<Event> {

    /**
     * The {id} slot is filled from the id field. RemoveEvent uses the same path and differs only
     * in the HTTP method.
     */
    private static final String REST_PATH = "event/{id}";

    /**
     * Create a request for the method "getEvent".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param id
     */
    protected GetEvent(String id) {
      // A GET with null content sends no body; the JSON reply is parsed into Event.
      super(Eventendpoint.this, "GET", REST_PATH, null, Event.class);
      // A null id fails here with NullPointerException, before anything is sent.
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      // Widened to public so this GET can be sent as HEAD to read only the headers; the POST, PUT
      // and DELETE requests below do not offer this.
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetEvent setAlt(String alt) {
      return (GetEvent) super.setAlt(alt);
    }

    @Override
    public GetEvent setFields(String fields) {
      return (GetEvent) super.setFields(fields);
    }

    @Override
    public GetEvent setKey(String key) {
      return (GetEvent) super.setKey(key);
    }

    @Override
    public GetEvent setOauthToken(String oauthToken) {
      return (GetEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public GetEvent setPrettyPrint(Boolean prettyPrint) {
      return (GetEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetEvent setQuotaUser(String quotaUser) {
      return (GetEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetEvent setUserIp(String userIp) {
      return (GetEvent) super.setUserIp(userIp);
    }

    @Key
    private String id;

    public String getId() {
      return id;
    }

    /**
     * Unlike the constructor, this setter does not reject null.
     */
    public GetEvent setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public GetEvent set(String parameterName, Object value) {
      // Sets a URL parameter by name. A name matching a @Key field, such as "id", updates that
      // field; any other name is sent as an extra query parameter.
      return (GetEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getEvents".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link GetEvents#execute()} method to invoke the remote operation.
   *
   * @param ids
   * @return the request
   */
  public GetEvents getEvents(String ids) throws IOException {
    GetEvents result = new GetEvents(ids);
    // Same order as in getEvent: the request is initialized before it reaches the caller.
    initialize(result);
    return result;
  }

  public class GetEvents extends EventendpointRequest<EventCollection> {

    /**
     * This path has no slot, so ids is sent URL-encoded as a query parameter, as in events?ids=...
     */
    private static final String REST_PATH = "events";

    /**
     * Create a request for the method "getEvents".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param ids
     */
    protected GetEvents(String ids) {
      // The reply is parsed into EventCollection, not into CollectionResponseEvent as for the
      // search, joined and owned lists.
      super(Eventendpoint.this, "GET", REST_PATH, null, EventCollection.class);
      // ids is a single string; a null value fails here with NullPointerException.
      this.ids = Preconditions.checkNotNull(ids, "Required parameter ids must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetEvents setAlt(String alt) {
      return (GetEvents) super.setAlt(alt);
    }

    @Override
    public GetEvents setFields(String fields) {
      return (GetEvents) super.setFields(fields);
    }

    @Override
    public GetEvents setKey(String key) {
      return (GetEvents) super.setKey(key);
    }

    @Override
    public GetEvents setOauthToken(String oauthToken) {
      return (GetEvents) super.setOauthToken(oauthToken);
    }

    @Override
    public GetEvents setPrettyPrint(Boolean prettyPrint) {
      return (GetEvents) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetEvents setQuotaUser(String quotaUser) {
      return (GetEvents) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetEvents setUserIp(String userIp) {
      return (GetEvents) super.setUserIp(userIp);
    }

    @Key
    private String ids;

    public String getIds() {
      return ids;
    }

    public GetEvents setIds(String ids) {
      this.ids = ids;
      return this;
    }

    @Override
    public GetEvents set(String parameterName, Object value) {
      return (GetEvents) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUserEvents".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link GetUserEvents#execute()} method to invoke the remote operation.
   *
   * @param userid
   * @return the request
   */
  public GetUserEvents getUserEvents(String userid) throws IOException {
    GetUserEvents result = new GetUserEvents(userid);
    initialize(result);
    return result;
  }

  public class GetUserEvents extends EventendpointRequest<UserEventsWrapper> {

    /**
     * userid fills the {userid} slot, so it goes in the path rather than the query string.
     */
    private static final String REST_PATH = "usereventswrapper/{userid}";

    /**
     * Create a request for the method "getUserEvents".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param userid
     */
    protected GetUserEvents(String userid) {
      super(Eventendpoint.this, "GET", REST_PATH, null, UserEventsWrapper.class);
      // A null userid fails here with NullPointerException, before anything is sent.
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetUserEvents setAlt(String alt) {
      return (GetUserEvents) super.setAlt(alt);
    }

    @Override
    public GetUserEvents setFields(String fields) {
      return (GetUserEvents) super.setFields(fields);
    }

    @Override
    public GetUserEvents setKey(String key) {
      return (GetUserEvents) super.setKey(key);
    }

    @Override
    public GetUserEvents setOauthToken(String oauthToken) {
      return (GetUserEvents) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserEvents setPrettyPrint(Boolean prettyPrint) {
      return (GetUserEvents) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserEvents setQuotaUser(String quotaUser) {
      return (GetUserEvents) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserEvents setUserIp(String userIp) {
      return (GetUserEvents) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetUserEvents setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public GetUserEvents set(String parameterName, Object value) {
      return (GetUserEvents) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUserJoinedEvents".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link GetUserJoinedEvents#execute()} method to invoke the remote operation.
   *
   * @param includeprivate
   * @param userid
   * @return the request
   */
  public GetUserJoinedEvents getUserJoinedEvents(Boolean includeprivate, String userid) throws IOException {
    // Initialized before return, like every factory method here.
    GetUserJoinedEvents result = new GetUserJoinedEvents(includeprivate, userid);
    initialize(result);
    return result;
  }

  public class GetUserJoinedEvents extends EventendpointRequest<CollectionResponseEvent> {

    /**
     * Both includeprivate and userid go in the query string, e.g.
     * events/joined?includeprivate=true&userid=u1; the library decides the parameter order.
     */
    private static final String REST_PATH = "events/joined";

    /**
     * Create a request for the method "getUserJoinedEvents".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param includeprivate
     * @param userid
     */
    protected GetUserJoinedEvents(Boolean includeprivate, String userid) {
      super(Eventendpoint.this, "GET", REST_PATH, null, CollectionResponseEvent.class);
      // includeprivate is a Boolean rather than a boolean, so null is possible and is rejected
      // here; callers must pass true or false explicitly.
      this.includeprivate = Preconditions.checkNotNull(includeprivate, "Required parameter includeprivate must be specified.");
      // Checked after includeprivate, so if both are null the error names includeprivate.
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetUserJoinedEvents setAlt(String alt) {
      return (GetUserJoinedEvents) super.setAlt(alt);
    }

    @Override
    public GetUserJoinedEvents setFields(String fields) {
      return (GetUserJoinedEvents) super.setFields(fields);
    }

    @Override
    public GetUserJoinedEvents setKey(String key) {
      return (GetUserJoinedEvents) super.setKey(key);
    }

    @Override
    public GetUserJoinedEvents setOauthToken(String oauthToken) {
      return (GetUserJoinedEvents) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserJoinedEvents setPrettyPrint(Boolean prettyPrint) {
      return (GetUserJoinedEvents) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserJoinedEvents setQuotaUser(String quotaUser) {
      return (GetUserJoinedEvents) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserJoinedEvents setUserIp(String userIp) {
      return (GetUserJoinedEvents) super.setUserIp(userIp);
    }

    @Key
    private Boolean includeprivate;

    public Boolean getIncludeprivate() {
      return includeprivate;
    }

    public GetUserJoinedEvents setIncludeprivate(Boolean includeprivate) {
      this.includeprivate = includeprivate;
      return this;
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetUserJoinedEvents setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public GetUserJoinedEvents set(String parameterName, Object value) {
      // Returns GetUserJoinedEvents so chained calls keep the request type.
      return (GetUserJoinedEvents) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUserOwnedEvents".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link GetUserOwnedEvents#execute()} method to invoke the remote operation.
   *
   * @param includeprivate
   * @param userid
   * @return the request
   */
  public GetUserOwnedEvents getUserOwnedEvents(Boolean includeprivate, String userid) throws IOException {
    GetUserOwnedEvents result = new GetUserOwnedEvents(includeprivate, userid);
    initialize(result);
    return result;
  }

  public class GetUserOwnedEvents extends EventendpointRequest<CollectionResponseEvent> {

    /**
     * Same parameters, checks and reply type as GetUserJoinedEvents; only the path differs.
     */
    private static final String REST_PATH = "events/owned";

    /**
     * Create a request for the method "getUserOwnedEvents".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param includeprivate
     * @param userid
     */
    protected GetUserOwnedEvents(Boolean includeprivate, String userid) {
      super(Eventendpoint.this, "GET", REST_PATH, null, CollectionResponseEvent.class);
      this.includeprivate = Preconditions.checkNotNull(includeprivate, "Required parameter includeprivate must be specified.");
      // Checked after includeprivate, so if both are null the error names includeprivate.
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetUserOwnedEvents setAlt(String alt) {
      return (GetUserOwnedEvents) super.setAlt(alt);
    }

    @Override
    public GetUserOwnedEvents setFields(String fields) {
      return (GetUserOwnedEvents) super.setFields(fields);
    }

    @Override
    public GetUserOwnedEvents setKey(String key) {
      return (GetUserOwnedEvents) super.setKey(key);
    }

    @Override
    public GetUserOwnedEvents setOauthToken(String oauthToken) {
      return (GetUserOwnedEvents) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserOwnedEvents setPrettyPrint(Boolean prettyPrint) {
      return (GetUserOwnedEvents) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserOwnedEvents setQuotaUser(String quotaUser) {
      return (GetUserOwnedEvents) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserOwnedEvents setUserIp(String userIp) {
      return (GetUserOwnedEvents) super.setUserIp(userIp);
    }

    @Key
    private Boolean includeprivate;

    public Boolean getIncludeprivate() {
      return includeprivate;
    }

    public GetUserOwnedEvents setIncludeprivate(Boolean includeprivate) {
      this.includeprivate = includeprivate;
      return this;
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetUserOwnedEvents setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public GetUserOwnedEvents set(String parameterName, Object value) {
      return (GetUserOwnedEvents) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUserPrivateEvents".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link GetUserPrivateEvents#execute()} method to invoke the remote operation.
   *
   * @param userid
   * @return the request
   */
  public GetUserPrivateEvents getUserPrivateEvents(String userid) throws IOException {
    GetUserPrivateEvents result = new GetUserPrivateEvents(userid);
    initialize(result);
    return result;
  }

  public class GetUserPrivateEvents extends EventendpointRequest<EventCollection> {

    /**
     * Takes only userid, which is sent as a query parameter. There is no includeprivate here, and
     * the reply is an EventCollection.
     */
    private static final String REST_PATH = "events/private";

    /**
     * Create a request for the method "getUserPrivateEvents".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param userid
     */
    protected GetUserPrivateEvents(String userid) {
      super(Eventendpoint.this, "GET", REST_PATH, null, EventCollection.class);
      // A null userid fails here with NullPointerException.
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetUserPrivateEvents setAlt(String alt) {
      return (GetUserPrivateEvents) super.setAlt(alt);
    }

    @Override
    public GetUserPrivateEvents setFields(String fields) {
      return (GetUserPrivateEvents) super.setFields(fields);
    }

    @Override
    public GetUserPrivateEvents setKey(String key) {
      return (GetUserPrivateEvents) super.setKey(key);
    }

    @Override
    public GetUserPrivateEvents setOauthToken(String oauthToken) {
      return (GetUserPrivateEvents) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserPrivateEvents setPrettyPrint(Boolean prettyPrint) {
      return (GetUserPrivateEvents) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserPrivateEvents setQuotaUser(String quotaUser) {
      return (GetUserPrivateEvents) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserPrivateEvents setUserIp(String userIp) {
      return (GetUserPrivateEvents) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetUserPrivateEvents setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public GetUserPrivateEvents set(String parameterName, Object value) {
      return (GetUserPrivateEvents) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "insertEvent".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link InsertEvent#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.sydeto.endpoints.eventendpoint.model.Event}
   * @return the request
   */
  public InsertEvent insertEvent(Event content) throws IOException {
    InsertEvent result = new InsertEvent(content);
    initialize(result);
    return result;
  }

  public class InsertEvent extends EventendpointRequest<Event> {

    private static final String REST_PATH = "event";

    /**
     * Create a request for the method "insertEvent".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param content the {@link com.sydeto.endpoints.eventendpoint.model.Event}
     */
    protected InsertEvent(Event content) {
      // A POST with the Event serialized as the JSON body and the reply parsed into Event. content
      // is not null-checked.
      super(Eventendpoint.this, "POST", REST_PATH, content, Event.class);
    }

    @Override
    public InsertEvent setAlt(String alt) {
      return (InsertEvent) super.setAlt(alt);
    }

    @Override
    public InsertEvent setFields(String fields) {
      return (InsertEvent) super.setFields(fields);
    }

    @Override
    public InsertEvent setKey(String key) {
      return (InsertEvent) super.setKey(key);
    }

    @Override
    public InsertEvent setOauthToken(String oauthToken) {
      return (InsertEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public InsertEvent setPrettyPrint(Boolean prettyPrint) {
      return (InsertEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public InsertEvent setQuotaUser(String quotaUser) {
      return (InsertEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public InsertEvent setUserIp(String userIp) {
      return (InsertEvent) super.setUserIp(userIp);
    }

    @Override
    public InsertEvent set(String parameterName, Object value) {
      return (InsertEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "removeEvent".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link RemoveEvent#execute()} method to invoke the remote operation.
   *
   * @param id
   * @return the request
   */
  public RemoveEvent removeEvent(String id) throws IOException {
    RemoveEvent result = new RemoveEvent(id);
    // Initialized before return, so common settings are set before the caller executes the
    // request.
    initialize(result);
    return result;
  }

  public class RemoveEvent extends EventendpointRequest<Void> {

    private static final String REST_PATH = "event/{id}";

    /**
     * Create a request for the method "removeEvent".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param id
     */
    protected RemoveEvent(String id) {
      // A DELETE with Void as the reply type, so no body is parsed into a model.
      super(Eventendpoint.this, "DELETE", REST_PATH, null, Void.class);
      // A null id fails here with NullPointerException, before anything is sent.
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public RemoveEvent setAlt(String alt) {
      return (RemoveEvent) super.setAlt(alt);
    }

    @Override
    public RemoveEvent setFields(String fields) {
      return (RemoveEvent) super.setFields(fields);
    }

    @Override
    public RemoveEvent setKey(String key) {
      return (RemoveEvent) super.setKey(key);
    }

    @Override
    public RemoveEvent setOauthToken(String oauthToken) {
      return (RemoveEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public RemoveEvent setPrettyPrint(Boolean prettyPrint) {
      return (RemoveEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RemoveEvent setQuotaUser(String quotaUser) {
      return (RemoveEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public RemoveEvent setUserIp(String userIp) {
      return (RemoveEvent) super.setUserIp(userIp);
    }

    @Key
    private String id;

    public String getId() {
      return id;
    }

    public RemoveEvent setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public RemoveEvent set(String parameterName, Object value) {
      return (RemoveEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "searchEvents".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link SearchEvents#execute()} method to invoke the remote operation.
   *
   * @param endtime
   * @param nelat
   * @param nelng
   * @param swlat
   * @param swlng
   * @param starttime
   * @return the request
   */
  public SearchEvents searchEvents(Long endtime, Double nelat, Double nelng, Double swlat, Double swlng, Long starttime) throws IOException {
    SearchEvents result = new SearchEvents(endtime, nelat, nelng, swlat, swlng, starttime);
    // Common settings are applied before the caller sets categories or any other optional
    // parameter.
    initialize(result);
    return result;
  }

  public class SearchEvents extends EventendpointRequest<CollectionResponseEvent> {

    /**
     * None of the parameters fills a path slot, so all six bounds and categories go in the query
     * string.
     */
    private static final String REST_PATH = "events/search";

    /**
     * Create a request for the method "searchEvents".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param endtime
     * @param nelat
     * @param nelng
     * @param swlat
     * @param swlng
     * @param starttime
     */
    protected SearchEvents(Long endtime, Double nelat, Double nelng, Double swlat, Double swlng, Long starttime) {
      // All six bounds are required and are null-checked below. categories is the only optional
      // parameter and is left unset here.
      super(Eventendpoint.this, "GET", REST_PATH, null, CollectionResponseEvent.class);
      // The checks follow the parameter order, so when several values are null the error names the
      // first one, endtime before nelat.
      this.endtime = Preconditions.checkNotNull(endtime, "Required parameter endtime must be specified.");
      this.nelat = Preconditions.checkNotNull(nelat, "Required parameter nelat must be specified.");
      this.nelng = Preconditions.checkNotNull(nelng, "Required parameter nelng must be specified.");
      this.swlat = Preconditions.checkNotNull(swlat, "Required parameter swlat must be specified.");
      this.swlng = Preconditions.checkNotNull(swlng, "Required parameter swlng must be specified.");
      this.starttime = Preconditions.checkNotNull(starttime, "Required parameter starttime must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public SearchEvents setAlt(String alt) {
      return (SearchEvents) super.setAlt(alt);
    }

    @Override
    public SearchEvents setFields(String fields) {
      return (SearchEvents) super.setFields(fields);
    }

    @Override
    public SearchEvents setKey(String key) {
      return (SearchEvents) super.setKey(key);
    }

    @Override
    public SearchEvents setOauthToken(String oauthToken) {
      return (SearchEvents) super.setOauthToken(oauthToken);
    }

    @Override
    public SearchEvents setPrettyPrint(Boolean prettyPrint) {
      return (SearchEvents) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public SearchEvents setQuotaUser(String quotaUser) {
      return (SearchEvents) super.setQuotaUser(quotaUser);
    }

    @Override
    public SearchEvents setUserIp(String userIp) {
      return (SearchEvents) super.setUserIp(userIp);
    }

    @Key
    private Long endtime;

    public Long getEndtime() {
      return endtime;
    }

    public SearchEvents setEndtime(Long endtime) {
      this.endtime = endtime;
      return this;
    }

    @Key
    private Double nelat;

    public Double getNelat() {
      return nelat;
    }

    public SearchEvents setNelat(Double nelat) {
      this.nelat = nelat;
      return this;
    }

    @Key
    private Double nelng;

    public Double getNelng() {
      return nelng;
    }

    public SearchEvents setNelng(Double nelng) {
      this.nelng = nelng;
      return this;
    }

    @Key
    private Double swlat;

    public Double getSwlat() {
      return swlat;
    }

    public SearchEvents setSwlat(Double swlat) {
      this.swlat = swlat;
      return this;
    }

    @Key
    private Double swlng;

    public Double getSwlng() {
      return swlng;
    }

    public SearchEvents setSwlng(Double swlng) {
      this.swlng = swlng;
      return this;
    }

    @Key
    private Long starttime;

    public Long getStarttime() {
      return starttime;
    }

    public SearchEvents setStarttime(Long starttime) {
      this.starttime = starttime;
      return this;
    }

    @Key
    private String categories;

    public String getCategories() {
      return categories;
    }

    /**
     * Optional; while it is null it is left out of the query string.
     */
    public SearchEvents setCategories(String categories) {
      this.categories = categories;
      return this;
    }

    @Override
    public SearchEvents set(String parameterName, Object value) {
      return (SearchEvents) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateEvent".
   *
   * This request holds the parameters needed by the eventendpoint server. After setting any optional
   * parameters, call the {@link UpdateEvent#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.sydeto.endpoints.eventendpoint.model.Event}
   * @return the request
   */
  public UpdateEvent updateEvent(Event content) throws IOException {
    UpdateEvent result = new UpdateEvent(content);
    initialize(result);
    return result;
  }

  public class UpdateEvent extends EventendpointRequest<Event> {

    /**
     * This path has no id, so the event to update can come only from the Event body.
     */
    private static final String REST_PATH = "event";

    /**
     * Create a request for the method "updateEvent".
     *
     * {@link Eventendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param content the {@link com.sydeto.endpoints.eventendpoint.model.Event}
     */
    protected UpdateEvent(Event content) {
      // A PUT with the Event as the JSON body, on the same path as InsertEvent's POST. content is
      // not null-checked.
      super(Eventendpoint.this, "PUT", REST_PATH, content, Event.class);
    }

    @Override
    public UpdateEvent setAlt(String alt) {
      return (UpdateEvent) super.setAlt(alt);
    }

    @Override
    public UpdateEvent setFields(String fields) {
      return (UpdateEvent) super.setFields(fields);
    }

    @Override
    public UpdateEvent setKey(String key) {
      return (UpdateEvent) super.setKey(key);
    }

    @Override
    public UpdateEvent setOauthToken(String oauthToken) {
      return (UpdateEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateEvent setPrettyPrint(Boolean prettyPrint) {
      return (UpdateEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateEvent setQuotaUser(String quotaUser) {
      return (UpdateEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateEvent setUserIp(String userIp) {
      return (UpdateEvent) super.setUserIp(userIp);
    }

    @Override
    public UpdateEvent set(String parameterName, Object value) {
      return (UpdateEvent) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Eventendpoint}.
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
      // The final false: responses are bare JSON objects, not wrapped in a "data" envelope.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link Eventendpoint}. */
    @Override
    public Eventendpoint build() {
      // Each call makes a new client from the builder's current settings.
      return new Eventendpoint(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      // Requests go to the root URL followed by the service path. The class comment names
      // CloudEndpointUtils.updateBuilder as the place that replaces the placeholder root.
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      // Changing this moves every REST_PATH above, because each one is resolved against the root
      // URL plus this service path.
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
      // Turning this on skips the library's required-parameter checks, but the checkNotNull calls
      // in the request constructors above still run.
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      // Covers both kinds of library checks; the request constructors' own null checks are not
      // affected.
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link EventendpointRequestInitializer}.
     */
    public Builder setEventendpointRequestInitializer(
        EventendpointRequestInitializer eventendpointRequestInitializer) {
      // Fills the same slot as setGoogleClientRequestInitializer, so whichever of the two is
      // called last wins.
      return (Builder) super.setGoogleClientRequestInitializer(eventendpointRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
