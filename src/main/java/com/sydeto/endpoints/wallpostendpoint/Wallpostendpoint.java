package com.sydeto.endpoints.wallpostendpoint;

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
import com.sydeto.endpoints.wallpostendpoint.model.CollectionResponseWallPost;
import com.sydeto.endpoints.wallpostendpoint.model.Text;
import com.sydeto.endpoints.wallpostendpoint.model.WallPostResponseWrapper;

import java.io.IOException;

/**
 * Service definition for Wallpostendpoint (v1).
 *
 * <p>
 * This service uses {@link WallpostendpointRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 *
 */
public class Wallpostendpoint extends AbstractGoogleJsonClient {

  // Requires google-api-client 1.x with minor version 15 or later.
  static {
    // Runs once at class load; a google-api-client with a major version other than 1, or a minor
    // version below 15, fails here with IllegalStateException before any client is built.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the wallpostendpoint library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://app-backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "wallpostendpoint/v1/";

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
  public Wallpostendpoint(HttpTransport transport, JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    // Every instance goes through a Builder, so the default root URL and service path always apply
    // unless a Builder overrides them.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Wallpostendpoint(Builder builder) {
    super(builder);
  }

  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    // Every request factory method below calls this right after construction, so any global
    // request initializer on the builder reaches each request.
    super.initialize(httpClientRequest);
  }

  /**
   * Creates a wall post for an event.
   *
   * This request holds the parameters needed by the wallpostendpoint server.  After setting any
   * optional parameters, call the {@link AddPostToEvent#execute()} method to invoke the remote
   * operation.
   *
   * @param content the {@link com.sydeto.endpoints.wallpostendpoint.model.Text}
   * @return the request
   */
  public AddPostToEvent addPostToEvent(String eventid, String userid, Text content) throws IOException {
    // Parameters are null-checked in the constructor, so a missing eventid or userid throws
    // NullPointerException here, before initialize or any network call.
    AddPostToEvent result = new AddPostToEvent(eventid, userid, content);
    initialize(result);
    return result;
  }

  /**
   * The content object is sent as the JSON body of a POST; eventid and userid are not in the
   * "posts" path template, so they go out as query parameters.
   */
  public class AddPostToEvent extends WallpostendpointRequest<WallPostResponseWrapper> {

    private static final String REST_PATH = "posts";

    /**
     * Creates a wall post for an event.
     *
     * {@link Wallpostendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor.
     *
     * @param content the {@link com.sydeto.endpoints.wallpostendpoint.model.Text}
     */
    protected AddPostToEvent(String eventid, String userid, Text content) {
      // Passing content as the body is what makes this a POST with JSON payload; a null content
      // would send no body.
      super(Wallpostendpoint.this, "POST", REST_PATH, content, WallPostResponseWrapper.class);
      this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public AddPostToEvent setAlt(String alt) {
      return (AddPostToEvent) super.setAlt(alt);
    }

    @Override
    public AddPostToEvent setFields(String fields) {
      return (AddPostToEvent) super.setFields(fields);
    }

    @Override
    public AddPostToEvent setKey(String key) {
      return (AddPostToEvent) super.setKey(key);
    }

    @Override
    public AddPostToEvent setOauthToken(String oauthToken) {
      return (AddPostToEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public AddPostToEvent setPrettyPrint(Boolean prettyPrint) {
      return (AddPostToEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public AddPostToEvent setQuotaUser(String quotaUser) {
      return (AddPostToEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public AddPostToEvent setUserIp(String userIp) {
      return (AddPostToEvent) super.setUserIp(userIp);
    }

    @Key
    private String eventid;

    public String getEventid() {
      return eventid;
    }

    /**
     * Unlike the constructor, this setter accepts null; a null eventid is then left out of the
     * request.
     */
    public AddPostToEvent setEventid(String eventid) {
      this.eventid = eventid;
      return this;
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public AddPostToEvent setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public AddPostToEvent set(String parameterName, Object value) {
      return (AddPostToEvent) super.set(parameterName, value);
    }
  }

  /**
   * Gets the wall posts for an event.
   *
   * This request holds the parameters needed by the wallpostendpoint server.  After setting any
   * optional parameters, call the {@link GetEventPosts#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public GetEventPosts getEventPosts(String eventid) throws IOException {
    // Throws NullPointerException at once for a null eventid.
    GetEventPosts result = new GetEventPosts(eventid);
    initialize(result);
    return result;
  }

  /**
   * Only eventid is required; cursor and limit stay null and are left out of the query unless set.
   */
  public class GetEventPosts extends WallpostendpointRequest<WallPostResponseWrapper> {

    private static final String REST_PATH = "posts/event";

    /**
     * Gets the wall posts for an event.
     *
     * {@link Wallpostendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor.
     */
    protected GetEventPosts(String eventid) {
      // A GET carries no body, so the content argument is null.
      super(Wallpostendpoint.this, "GET", REST_PATH, null, WallPostResponseWrapper.class);
      this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
    }

    /**
     * Overridden only to make HEAD execution public for this GET request.
     */
    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetEventPosts setAlt(String alt) {
      return (GetEventPosts) super.setAlt(alt);
    }

    @Override
    public GetEventPosts setFields(String fields) {
      return (GetEventPosts) super.setFields(fields);
    }

    @Override
    public GetEventPosts setKey(String key) {
      return (GetEventPosts) super.setKey(key);
    }

    @Override
    public GetEventPosts setOauthToken(String oauthToken) {
      return (GetEventPosts) super.setOauthToken(oauthToken);
    }

    @Override
    public GetEventPosts setPrettyPrint(Boolean prettyPrint) {
      return (GetEventPosts) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetEventPosts setQuotaUser(String quotaUser) {
      return (GetEventPosts) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetEventPosts setUserIp(String userIp) {
      return (GetEventPosts) super.setUserIp(userIp);
    }

    @Key
    private String eventid;

    public String getEventid() {
      return eventid;
    }

    public GetEventPosts setEventid(String eventid) {
      this.eventid = eventid;
      return this;
    }

    @Key
    private String cursor;

    public String getCursor() {
      return cursor;
    }

    /**
     * Pass the cursor from a previous response to fetch the next page; null starts from the first
     * page.
     */
    public GetEventPosts setCursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    @Key
    private java.lang.Integer limit;

    public java.lang.Integer getLimit() {
      return limit;
    }

    /**
     * A null limit leaves the page size to the server.
     */
    public GetEventPosts setLimit(java.lang.Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public GetEventPosts set(String parameterName, Object value) {
      return (GetEventPosts) super.set(parameterName, value);
    }
  }

  /**
   * Gets the wall posts by a user.
   *
   * This request holds the parameters needed by the wallpostendpoint server.  After setting any
   * optional parameters, call the {@link GetUserPosts#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public GetUserPosts getUserPosts(String userid) throws IOException {
    // Throws NullPointerException at once for a null userid.
    GetUserPosts result = new GetUserPosts(userid);
    initialize(result);
    return result;
  }

  /**
   * Same paging rules as GetEventPosts: cursor and limit are optional and omitted when null.
   */
  public class GetUserPosts extends WallpostendpointRequest<WallPostResponseWrapper> {

    private static final String REST_PATH = "posts/user";

    /**
     * Gets the wall posts by a user.
     *
     * {@link Wallpostendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor.
     */
    protected GetUserPosts(String userid) {
      super(Wallpostendpoint.this, "GET", REST_PATH, null, WallPostResponseWrapper.class);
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
    public GetUserPosts setAlt(String alt) {
      return (GetUserPosts) super.setAlt(alt);
    }

    @Override
    public GetUserPosts setFields(String fields) {
      return (GetUserPosts) super.setFields(fields);
    }

    @Override
    public GetUserPosts setKey(String key) {
      return (GetUserPosts) super.setKey(key);
    }

    @Override
    public GetUserPosts setOauthToken(String oauthToken) {
      return (GetUserPosts) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserPosts setPrettyPrint(Boolean prettyPrint) {
      return (GetUserPosts) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserPosts setQuotaUser(String quotaUser) {
      return (GetUserPosts) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserPosts setUserIp(String userIp) {
      return (GetUserPosts) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetUserPosts setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Key
    private String cursor;

    public String getCursor() {
      return cursor;
    }

    public GetUserPosts setCursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    @Key
    private java.lang.Integer limit;

    public java.lang.Integer getLimit() {
      return limit;
    }

    public GetUserPosts setLimit(java.lang.Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public GetUserPosts set(String parameterName, Object value) {
      return (GetUserPosts) super.set(parameterName, value);
    }
  }

  /**
   * Gets a wall post.
   *
   * This request holds the parameters needed by the wallpostendpoint server.  After setting any
   * optional parameters, call the {@link GetWallPost#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetWallPost getWallPost(String userid, Long id) throws IOException {
    // Both userid and id must be non-null or the constructor throws NullPointerException.
    GetWallPost result = new GetWallPost(userid, id);
    initialize(result);
    return result;
  }

  public class GetWallPost extends WallpostendpointRequest<WallPostResponseWrapper> {

    /**
     * userid and id are expanded into the path from the fields of the same names, so renaming
     * those fields breaks the URL.
     */
    private static final String REST_PATH = "wallpostresponsewrapper/{userid}/{id}";

    /**
     * Gets a wall post.
     *
     * {@link Wallpostendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor.
     */
    protected GetWallPost(String userid, Long id) {
      super(Wallpostendpoint.this, "GET", REST_PATH, null, WallPostResponseWrapper.class);
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
      // The Long id is required even though it is boxed; a null id fails here instead of producing
      // a bad path.
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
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
    public GetWallPost setAlt(String alt) {
      return (GetWallPost) super.setAlt(alt);
    }

    @Override
    public GetWallPost setFields(String fields) {
      return (GetWallPost) super.setFields(fields);
    }

    @Override
    public GetWallPost setKey(String key) {
      return (GetWallPost) super.setKey(key);
    }

    @Override
    public GetWallPost setOauthToken(String oauthToken) {
      return (GetWallPost) super.setOauthToken(oauthToken);
    }

    @Override
    public GetWallPost setPrettyPrint(Boolean prettyPrint) {
      return (GetWallPost) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetWallPost setQuotaUser(String quotaUser) {
      return (GetWallPost) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetWallPost setUserIp(String userIp) {
      return (GetWallPost) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetWallPost setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Key
    private Long id;

    public Long getId() {
      return id;
    }

    /**
     * Setting null after construction leaves the {id} path variable with no value.
     */
    public GetWallPost setId(Long id) {
      this.id = id;
      return this;
    }

    @Override
    public GetWallPost set(String parameterName, Object value) {
      return (GetWallPost) super.set(parameterName, value);
    }
  }

  /**
   * Lists wall posts.
   *
   * This request holds the parameters needed by the wallpostendpoint server.  After setting any
   * optional parameters, call the {@link ListWallPost#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public ListWallPost listWallPost() throws IOException {
    // No required parameters, so this factory cannot throw for null input.
    ListWallPost result = new ListWallPost();
    initialize(result);
    return result;
  }

  /**
   * Unlike the other reads, this returns a CollectionResponseWallPost rather than a
   * WallPostResponseWrapper.
   */
  public class ListWallPost extends WallpostendpointRequest<CollectionResponseWallPost> {

    private static final String REST_PATH = "wallpost";

    /**
     * Lists wall posts.
     *
     * {@link Wallpostendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor.
     */
    protected ListWallPost() {
      // With cursor and limit unset this asks for the first page with the server's default size.
      super(Wallpostendpoint.this, "GET", REST_PATH, null, CollectionResponseWallPost.class);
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
    public ListWallPost setAlt(String alt) {
      return (ListWallPost) super.setAlt(alt);
    }

    @Override
    public ListWallPost setFields(String fields) {
      return (ListWallPost) super.setFields(fields);
    }

    @Override
    public ListWallPost setKey(String key) {
      return (ListWallPost) super.setKey(key);
    }

    @Override
    public ListWallPost setOauthToken(String oauthToken) {
      return (ListWallPost) super.setOauthToken(oauthToken);
    }

    @Override
    public ListWallPost setPrettyPrint(Boolean prettyPrint) {
      return (ListWallPost) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public ListWallPost setQuotaUser(String quotaUser) {
      return (ListWallPost) super.setQuotaUser(quotaUser);
    }

    @Override
    public ListWallPost setUserIp(String userIp) {
      return (ListWallPost) super.setUserIp(userIp);
    }

    @Key
    private String cursor;

    public String getCursor() {
      return cursor;
    }

    public ListWallPost setCursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    @Key
    private java.lang.Integer limit;

    public java.lang.Integer getLimit() {
      return limit;
    }

    public ListWallPost setLimit(java.lang.Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public ListWallPost set(String parameterName, Object value) {
      return (ListWallPost) super.set(parameterName, value);
    }
  }

  /**
   * Deletes the wall post.
   *
   * This request holds the parameters needed by the wallpostendpoint server.  After setting any
   * optional parameters, call the {@link RemoveWallPost#execute()} method to invoke the remote
   * operation.
   *
   * @return the request
   */
  public RemoveWallPost removeWallPost(String userid, Long id) throws IOException {
    // Both userid and id must be non-null or the constructor throws NullPointerException.
    RemoveWallPost result = new RemoveWallPost(userid, id);
    initialize(result);
    return result;
  }

  /**
   * Void response type: a successful DELETE yields no parsed body.
   */
  public class RemoveWallPost extends WallpostendpointRequest<Void> {

    /**
     * This path starts with "wallpost", unlike the "wallpostresponsewrapper" path GetWallPost
     * reads from.
     */
    private static final String REST_PATH = "wallpost/{userid}/{id}";

    /**
     * Deletes the wall post.
     *
     * {@link Wallpostendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor.
     */
    protected RemoveWallPost(String userid, Long id) {
      // No HEAD overrides here because HEAD only makes sense for GET requests.
      super(Wallpostendpoint.this, "DELETE", REST_PATH, null, Void.class);
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public RemoveWallPost setAlt(String alt) {
      return (RemoveWallPost) super.setAlt(alt);
    }

    @Override
    public RemoveWallPost setFields(String fields) {
      return (RemoveWallPost) super.setFields(fields);
    }

    @Override
    public RemoveWallPost setKey(String key) {
      return (RemoveWallPost) super.setKey(key);
    }

    @Override
    public RemoveWallPost setOauthToken(String oauthToken) {
      return (RemoveWallPost) super.setOauthToken(oauthToken);
    }

    @Override
    public RemoveWallPost setPrettyPrint(Boolean prettyPrint) {
      return (RemoveWallPost) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RemoveWallPost setQuotaUser(String quotaUser) {
      return (RemoveWallPost) super.setQuotaUser(quotaUser);
    }

    @Override
    public RemoveWallPost setUserIp(String userIp) {
      return (RemoveWallPost) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public RemoveWallPost setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Key
    private Long id;

    public Long getId() {
      return id;
    }

    public RemoveWallPost setId(Long id) {
      this.id = id;
      return this;
    }

    @Override
    public RemoveWallPost set(String parameterName, Object value) {
      return (RemoveWallPost) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Wallpostendpoint}.
   *
   * <p>
   * Implementation is not thread-safe.
   * </p>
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
      // The trailing false is passed to the superclass as the legacy data wrapper flag.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link Wallpostendpoint}. */
    @Override
    public Wallpostendpoint build() {
      // Each call builds a new client from the builder's current settings; later builder changes
      // do not affect clients already built.
      return new Wallpostendpoint(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      // Replaces DEFAULT_ROOT_URL; the base URL is then this root plus the service path.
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
     * Set the {@link WallpostendpointRequestInitializer}.
     */
    public Builder setWallpostendpointRequestInitializer(
        WallpostendpointRequestInitializer wallpostendpointRequestInitializer) {
      // Stores the initializer through the generic setter, so it applies in
      // Wallpostendpoint.initialize to every request.
      return (Builder) super.setGoogleClientRequestInitializer(wallpostendpointRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
