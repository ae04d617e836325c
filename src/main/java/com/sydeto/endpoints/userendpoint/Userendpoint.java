package com.sydeto.endpoints.userendpoint;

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
import com.sydeto.endpoints.userendpoint.model.Follower;
import com.sydeto.endpoints.userendpoint.model.SendMessageResult;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.endpoints.userendpoint.model.UserCollection;
import com.sydeto.endpoints.userendpoint.model.UserDataWrapper;
import com.sydeto.endpoints.userendpoint.model.UserEvent;
import com.sydeto.endpoints.userendpoint.model.UserSettings;

import java.io.IOException;

/**
 * Service definition for Userendpoint (v1).
 *
 * <p>The wire mapping (HTTP method, path, query parameter names) of each request below is the one the
 * backend replacement serves. CloudEndpointUtils.updateBuilder replaces the placeholder root URL.</p>
 */
public class Userendpoint extends AbstractGoogleJsonClient {

  /**
   * This must stay equal to DEFAULT_ROOT_URL followed by DEFAULT_SERVICE_PATH.
   */
  public static final String DEFAULT_BASE_URL = "https://usersapi.example/_ah/api/userendpoint/v1/";
  /**
   * Each REST_PATH is resolved against root URL plus service path, so "…/_ah/api/" +
   * "userendpoint/v1/" + "user/{id}" gives …/_ah/api/userendpoint/v1/user/7 for id "7". The
   * trailing slashes are what keep one separator between the parts.
   */
  public static final String DEFAULT_ROOT_URL = "https://usersapi.example/_ah/api/";
  public static final String DEFAULT_SERVICE_PATH = "userendpoint/v1/";

  static {
    // Runs once, when the class loads. The major version must be exactly 1 and the minor version
    // at least 15: 1.14 fails, 1.15 and 1.20 pass, and 2.0 fails. A failure throws
    // IllegalStateException from the static initializer. The first use of the class then fails
    // with ExceptionInInitializerError, and later uses fail with NoClassDefFoundError.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION.intValue() == 1 &&
        GoogleUtils.MINOR_VERSION.intValue() >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the userendpoint library.", GoogleUtils.VERSION);
  }

  /**
   * Shortcut for new Builder(transport, jsonFactory, httpRequestInitializer).build(). It uses the
   * default root URL and service path, no application name and no service request initializer.
   */
  public Userendpoint(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * Package-private, so outside code goes through Builder.build, which hands the whole builder
   * state to the library base class.
   */
  Userendpoint(Builder builder) {
    super(builder);
  }

  /**
   * Adds nothing of its own. The library base applies the request initializer set on the builder,
   * if there is one. Every factory method below calls this right after constructing its request.
   */
  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "addUserToEvent".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link AddUserToEvent#execute()} method to invoke the remote operation.
   *
   * @param eventid
   * @param userid
   * @return the request
   */
  public AddUserToEvent addUserToEvent(String eventid, String userid) throws IOException {
    // Construct first, then initialize: the constructor checks and fills the required parameters,
    // and initialize then lets the configured request initializer add its key and userIp. A
    // request built without initialize goes out without them.
    AddUserToEvent result = new AddUserToEvent(eventid, userid);
    // Initialization happens before the caller gets the request, so an optional value the caller
    // sets afterwards overrides one the initializer put there.
    initialize(result);
    return result;
  }

  /**
   * POST event/user with no body. eventid and userid are not in the path template, so both travel
   * as query parameters, e.g. eventid=e1 and userid=u1. The response body is parsed into a User.
   */
  public class AddUserToEvent extends UserendpointRequest<User> {

    /**
     * The same path serves IsUserInEvent (GET) and RemoveUserFromEvent (DELETE). Only the HTTP
     * method tells the three apart, so the method string in each constructor must stay as it is.
     */
    private static final String REST_PATH = "event/user";

    /**
     * Create a request for the method "addUserToEvent".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param eventid
     * @param userid
     */
    protected AddUserToEvent(String eventid, String userid) {
      // Null content means nothing is sent in the body. Every value this request carries is in the
      // URL.
      super(Userendpoint.this, "POST", REST_PATH, null, User.class);
      // checkNotNull throws NullPointerException with the given message, so a missing id fails
      // here, before any HTTP traffic. An empty string passes and is sent.
      this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    /**
     * These overrides only narrow the return type so calls chain on the concrete request, e.g.
     * addUserToEvent(e, u).setQuotaUser(q).execute().
     */
    @Override
    public AddUserToEvent setAlt(String alt) {
      // The response is parsed as JSON into a User, so an alt value that asks for another format
      // leaves nothing parseable.
      return (AddUserToEvent) super.setAlt(alt);
    }

    @Override
    public AddUserToEvent setFields(String fields) {
      return (AddUserToEvent) super.setFields(fields);
    }

    @Override
    public AddUserToEvent setKey(String key) {
      return (AddUserToEvent) super.setKey(key);
    }

    @Override
    public AddUserToEvent setOauthToken(String oauthToken) {
      return (AddUserToEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public AddUserToEvent setPrettyPrint(Boolean prettyPrint) {
      return (AddUserToEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public AddUserToEvent setQuotaUser(String quotaUser) {
      return (AddUserToEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public AddUserToEvent setUserIp(String userIp) {
      return (AddUserToEvent) super.setUserIp(userIp);
    }

    /**
     * The field name is the wire name, so renaming it renames the query parameter the server
     * receives.
     */
    @Key
    private String eventid;

    public String getEventid() {
      return eventid;
    }

    public AddUserToEvent setEventid(String eventid) {
      this.eventid = eventid;
      return this;
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public AddUserToEvent setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public AddUserToEvent set(String parameterName, Object value) {
      return (AddUserToEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "followUser".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link FollowUser#execute()} method to invoke the remote operation.
   *
   * @param followeeid
   * @param userid
   * @return the request
   */
  public FollowUser followUser(String followeeid, String userid) throws IOException {
    FollowUser result = new FollowUser(followeeid, userid);
    initialize(result);
    return result;
  }

  /**
   * POST follower with no body; followeeid and userid go into the query, and the response is
   * parsed into a User. The same path takes GET in IsFollowing and DELETE in UnfollowUser.
   */
  public class FollowUser extends UserendpointRequest<User> {

    private static final String REST_PATH = "follower";

    /**
     * Create a request for the method "followUser".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param followeeid
     * @param userid
     */
    protected FollowUser(String followeeid, String userid) {
      // Both ids are required. The argument order is followeeid first, then userid, so swapped
      // arguments still compile and reverse who follows whom.
      super(Userendpoint.this, "POST", REST_PATH, null, User.class);
      this.followeeid = Preconditions.checkNotNull(followeeid, "Required parameter followeeid must be specified.");
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public FollowUser setAlt(String alt) {
      return (FollowUser) super.setAlt(alt);
    }

    @Override
    public FollowUser setFields(String fields) {
      return (FollowUser) super.setFields(fields);
    }

    @Override
    public FollowUser setKey(String key) {
      return (FollowUser) super.setKey(key);
    }

    @Override
    public FollowUser setOauthToken(String oauthToken) {
      return (FollowUser) super.setOauthToken(oauthToken);
    }

    @Override
    public FollowUser setPrettyPrint(Boolean prettyPrint) {
      return (FollowUser) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public FollowUser setQuotaUser(String quotaUser) {
      return (FollowUser) super.setQuotaUser(quotaUser);
    }

    @Override
    public FollowUser setUserIp(String userIp) {
      return (FollowUser) super.setUserIp(userIp);
    }

    @Key
    private String followeeid;

    public String getFolloweeid() {
      return followeeid;
    }

    public FollowUser setFolloweeid(String followeeid) {
      this.followeeid = followeeid;
      return this;
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public FollowUser setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public FollowUser set(String parameterName, Object value) {
      return (FollowUser) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getEventUsers".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link GetEventUsers#execute()} method to invoke the remote operation.
   *
   * @param eventid
   * @return the request
   */
  public GetEventUsers getEventUsers(String eventid) throws IOException {
    GetEventUsers result = new GetEventUsers(eventid);
    initialize(result);
    return result;
  }

  /**
   * GET event/users with eventid in the query; the result is a UserCollection. This path differs
   * from event/user only by the final s.
   */
  public class GetEventUsers extends UserendpointRequest<UserCollection> {

    private static final String REST_PATH = "event/users";

    /**
     * Create a request for the method "getEventUsers".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param eventid
     */
    protected GetEventUsers(String eventid) {
      super(Userendpoint.this, "GET", REST_PATH, null, UserCollection.class);
      this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
    }

    /**
     * Public only on the GET requests. HEAD sends the same URL and query but returns only status
     * and headers, with no UserCollection to parse.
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
    public GetEventUsers setAlt(String alt) {
      return (GetEventUsers) super.setAlt(alt);
    }

    @Override
    public GetEventUsers setFields(String fields) {
      return (GetEventUsers) super.setFields(fields);
    }

    @Override
    public GetEventUsers setKey(String key) {
      return (GetEventUsers) super.setKey(key);
    }

    @Override
    public GetEventUsers setOauthToken(String oauthToken) {
      return (GetEventUsers) super.setOauthToken(oauthToken);
    }

    @Override
    public GetEventUsers setPrettyPrint(Boolean prettyPrint) {
      return (GetEventUsers) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetEventUsers setQuotaUser(String quotaUser) {
      return (GetEventUsers) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetEventUsers setUserIp(String userIp) {
      return (GetEventUsers) super.setUserIp(userIp);
    }

    @Key
    private String eventid;

    public String getEventid() {
      return eventid;
    }

    public GetEventUsers setEventid(String eventid) {
      this.eventid = eventid;
      return this;
    }

    @Override
    public GetEventUsers set(String parameterName, Object value) {
      return (GetEventUsers) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getFollowees".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link GetFollowees#execute()} method to invoke the remote operation.
   *
   * @param userid
   * @return the request
   */
  public GetFollowees getFollowees(String userid) throws IOException {
    GetFollowees result = new GetFollowees(userid);
    initialize(result);
    return result;
  }

  /**
   * GET followees with userid in the query, parsed into a UserCollection. The path differs from
   * GetFollowers only by its name.
   */
  public class GetFollowees extends UserendpointRequest<UserCollection> {

    private static final String REST_PATH = "followees";

    /**
     * Create a request for the method "getFollowees".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param userid
     */
    protected GetFollowees(String userid) {
      super(Userendpoint.this, "GET", REST_PATH, null, UserCollection.class);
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
    public GetFollowees setAlt(String alt) {
      return (GetFollowees) super.setAlt(alt);
    }

    @Override
    public GetFollowees setFields(String fields) {
      return (GetFollowees) super.setFields(fields);
    }

    @Override
    public GetFollowees setKey(String key) {
      return (GetFollowees) super.setKey(key);
    }

    @Override
    public GetFollowees setOauthToken(String oauthToken) {
      return (GetFollowees) super.setOauthToken(oauthToken);
    }

    @Override
    public GetFollowees setPrettyPrint(Boolean prettyPrint) {
      return (GetFollowees) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetFollowees setQuotaUser(String quotaUser) {
      return (GetFollowees) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetFollowees setUserIp(String userIp) {
      return (GetFollowees) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetFollowees setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public GetFollowees set(String parameterName, Object value) {
      return (GetFollowees) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getFollowers".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link GetFollowers#execute()} method to invoke the remote operation.
   *
   * @param userid
   * @return the request
   */
  public GetFollowers getFollowers(String userid) throws IOException {
    GetFollowers result = new GetFollowers(userid);
    initialize(result);
    return result;
  }

  /**
   * GET followers with userid in the query. Mixing this up with GetFollowees still compiles, since
   * both take one userid string.
   */
  public class GetFollowers extends UserendpointRequest<UserCollection> {

    private static final String REST_PATH = "followers";

    /**
     * Create a request for the method "getFollowers".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param userid
     */
    protected GetFollowers(String userid) {
      super(Userendpoint.this, "GET", REST_PATH, null, UserCollection.class);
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
    public GetFollowers setAlt(String alt) {
      return (GetFollowers) super.setAlt(alt);
    }

    @Override
    public GetFollowers setFields(String fields) {
      return (GetFollowers) super.setFields(fields);
    }

    @Override
    public GetFollowers setKey(String key) {
      return (GetFollowers) super.setKey(key);
    }

    @Override
    public GetFollowers setOauthToken(String oauthToken) {
      return (GetFollowers) super.setOauthToken(oauthToken);
    }

    @Override
    public GetFollowers setPrettyPrint(Boolean prettyPrint) {
      return (GetFollowers) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetFollowers setQuotaUser(String quotaUser) {
      return (GetFollowers) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetFollowers setUserIp(String userIp) {
      return (GetFollowers) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetFollowers setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public GetFollowers set(String parameterName, Object value) {
      return (GetFollowers) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUser".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link GetUser#execute()} method to invoke the remote operation.
   *
   * @param id
   * @return the request
   */
  public GetUser getUser(String id) throws IOException {
    GetUser result = new GetUser(id);
    initialize(result);
    return result;
  }

  /**
   * GET user/{id}. The {id} placeholder is filled from the id field and that value is then left
   * out of the query, so id "7" gives user/7 with no query string.
   */
  public class GetUser extends UserendpointRequest<User> {

    private static final String REST_PATH = "user/{id}";

    /**
     * Create a request for the method "getUser".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param id
     */
    protected GetUser(String id) {
      super(Userendpoint.this, "GET", REST_PATH, null, User.class);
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
    public GetUser setAlt(String alt) {
      return (GetUser) super.setAlt(alt);
    }

    @Override
    public GetUser setFields(String fields) {
      return (GetUser) super.setFields(fields);
    }

    @Override
    public GetUser setKey(String key) {
      return (GetUser) super.setKey(key);
    }

    @Override
    public GetUser setOauthToken(String oauthToken) {
      return (GetUser) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUser setPrettyPrint(Boolean prettyPrint) {
      return (GetUser) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUser setQuotaUser(String quotaUser) {
      return (GetUser) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUser setUserIp(String userIp) {
      return (GetUser) super.setUserIp(userIp);
    }

    @Key
    private String id;

    public String getId() {
      return id;
    }

    public GetUser setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public GetUser set(String parameterName, Object value) {
      return (GetUser) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUserData".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link GetUserData#execute()} method to invoke the remote operation.
   *
   * @param userid
   * @return the request
   */
  public GetUserData getUserData(String userid) throws IOException {
    GetUserData result = new GetUserData(userid);
    initialize(result);
    return result;
  }

  /**
   * GET userdatawrapper/{userid}, with the userid in the path; the response is parsed into a
   * UserDataWrapper, not a User.
   */
  public class GetUserData extends UserendpointRequest<UserDataWrapper> {

    private static final String REST_PATH = "userdatawrapper/{userid}";

    /**
     * Create a request for the method "getUserData".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param userid
     */
    protected GetUserData(String userid) {
      super(Userendpoint.this, "GET", REST_PATH, null, UserDataWrapper.class);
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
    public GetUserData setAlt(String alt) {
      return (GetUserData) super.setAlt(alt);
    }

    @Override
    public GetUserData setFields(String fields) {
      return (GetUserData) super.setFields(fields);
    }

    @Override
    public GetUserData setKey(String key) {
      return (GetUserData) super.setKey(key);
    }

    @Override
    public GetUserData setOauthToken(String oauthToken) {
      return (GetUserData) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserData setPrettyPrint(Boolean prettyPrint) {
      return (GetUserData) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserData setQuotaUser(String quotaUser) {
      return (GetUserData) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserData setUserIp(String userIp) {
      return (GetUserData) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetUserData setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public GetUserData set(String parameterName, Object value) {
      return (GetUserData) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUserLight".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link GetUserLight#execute()} method to invoke the remote operation.
   *
   * @param id
   * @return the request
   */
  public GetUserLight getUserLight(String id) throws IOException {
    GetUserLight result = new GetUserLight(id);
    initialize(result);
    return result;
  }

  /**
   * GET user/light/{id}. The response type is the same User class as in GetUser; only the path
   * differs.
   */
  public class GetUserLight extends UserendpointRequest<User> {

    private static final String REST_PATH = "user/light/{id}";

    /**
     * Create a request for the method "getUserLight".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param id
     */
    protected GetUserLight(String id) {
      super(Userendpoint.this, "GET", REST_PATH, null, User.class);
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
    public GetUserLight setAlt(String alt) {
      return (GetUserLight) super.setAlt(alt);
    }

    @Override
    public GetUserLight setFields(String fields) {
      return (GetUserLight) super.setFields(fields);
    }

    @Override
    public GetUserLight setKey(String key) {
      return (GetUserLight) super.setKey(key);
    }

    @Override
    public GetUserLight setOauthToken(String oauthToken) {
      return (GetUserLight) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserLight setPrettyPrint(Boolean prettyPrint) {
      return (GetUserLight) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserLight setQuotaUser(String quotaUser) {
      return (GetUserLight) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserLight setUserIp(String userIp) {
      return (GetUserLight) super.setUserIp(userIp);
    }

    @Key
    private String id;

    public String getId() {
      return id;
    }

    public GetUserLight setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public GetUserLight set(String parameterName, Object value) {
      return (GetUserLight) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUserSettings".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link GetUserSettings#execute()} method to invoke the remote operation.
   *
   * @param userid
   * @return the request
   */
  public GetUserSettings getUserSettings(String userid) throws IOException {
    GetUserSettings result = new GetUserSettings(userid);
    initialize(result);
    return result;
  }

  /**
   * GET usersettings/{userid}. The same path takes PUT in UpdateUserSettings, and the two are told
   * apart by method.
   */
  public class GetUserSettings extends UserendpointRequest<UserSettings> {

    private static final String REST_PATH = "usersettings/{userid}";

    /**
     * Create a request for the method "getUserSettings".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param userid
     */
    protected GetUserSettings(String userid) {
      super(Userendpoint.this, "GET", REST_PATH, null, UserSettings.class);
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
    public GetUserSettings setAlt(String alt) {
      return (GetUserSettings) super.setAlt(alt);
    }

    @Override
    public GetUserSettings setFields(String fields) {
      return (GetUserSettings) super.setFields(fields);
    }

    @Override
    public GetUserSettings setKey(String key) {
      return (GetUserSettings) super.setKey(key);
    }

    @Override
    public GetUserSettings setOauthToken(String oauthToken) {
      return (GetUserSettings) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserSettings setPrettyPrint(Boolean prettyPrint) {
      return (GetUserSettings) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserSettings setQuotaUser(String quotaUser) {
      return (GetUserSettings) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserSettings setUserIp(String userIp) {
      return (GetUserSettings) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public GetUserSettings setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public GetUserSettings set(String parameterName, Object value) {
      return (GetUserSettings) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUsers".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link GetUsers#execute()} method to invoke the remote operation.
   *
   * @param ids
   * @return the request
   */
  public GetUsers getUsers(String ids) throws IOException {
    GetUsers result = new GetUsers(ids);
    initialize(result);
    return result;
  }

  /**
   * GET users, with ids sent as a single query string. Any list format inside it is left to the
   * caller, and an empty string passes the null check and is sent.
   */
  public class GetUsers extends UserendpointRequest<UserCollection> {

    private static final String REST_PATH = "users";

    /**
     * Create a request for the method "getUsers".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param ids
     */
    protected GetUsers(String ids) {
      super(Userendpoint.this, "GET", REST_PATH, null, UserCollection.class);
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
    public GetUsers setAlt(String alt) {
      return (GetUsers) super.setAlt(alt);
    }

    @Override
    public GetUsers setFields(String fields) {
      return (GetUsers) super.setFields(fields);
    }

    @Override
    public GetUsers setKey(String key) {
      return (GetUsers) super.setKey(key);
    }

    @Override
    public GetUsers setOauthToken(String oauthToken) {
      return (GetUsers) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUsers setPrettyPrint(Boolean prettyPrint) {
      return (GetUsers) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUsers setQuotaUser(String quotaUser) {
      return (GetUsers) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUsers setUserIp(String userIp) {
      return (GetUsers) super.setUserIp(userIp);
    }

    @Key
    private String ids;

    public String getIds() {
      return ids;
    }

    public GetUsers setIds(String ids) {
      this.ids = ids;
      return this;
    }

    @Override
    public GetUsers set(String parameterName, Object value) {
      return (GetUsers) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "isFollowing".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link IsFollowing#execute()} method to invoke the remote operation.
   *
   * @param followeeid
   * @param userid
   * @return the request
   */
  public IsFollowing isFollowing(String followeeid, String userid) throws IOException {
    IsFollowing result = new IsFollowing(followeeid, userid);
    initialize(result);
    return result;
  }

  /**
   * GET follower with both ids in the query; the answer is parsed into a Follower.
   */
  public class IsFollowing extends UserendpointRequest<Follower> {

    private static final String REST_PATH = "follower";

    /**
     * Create a request for the method "isFollowing".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param followeeid
     * @param userid
     */
    protected IsFollowing(String followeeid, String userid) {
      // Arguments are in the same order as FollowUser: followeeid, then userid.
      super(Userendpoint.this, "GET", REST_PATH, null, Follower.class);
      this.followeeid = Preconditions.checkNotNull(followeeid, "Required parameter followeeid must be specified.");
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
    public IsFollowing setAlt(String alt) {
      return (IsFollowing) super.setAlt(alt);
    }

    @Override
    public IsFollowing setFields(String fields) {
      return (IsFollowing) super.setFields(fields);
    }

    @Override
    public IsFollowing setKey(String key) {
      return (IsFollowing) super.setKey(key);
    }

    @Override
    public IsFollowing setOauthToken(String oauthToken) {
      return (IsFollowing) super.setOauthToken(oauthToken);
    }

    @Override
    public IsFollowing setPrettyPrint(Boolean prettyPrint) {
      return (IsFollowing) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public IsFollowing setQuotaUser(String quotaUser) {
      return (IsFollowing) super.setQuotaUser(quotaUser);
    }

    @Override
    public IsFollowing setUserIp(String userIp) {
      return (IsFollowing) super.setUserIp(userIp);
    }

    @Key
    private String followeeid;

    public String getFolloweeid() {
      return followeeid;
    }

    public IsFollowing setFolloweeid(String followeeid) {
      this.followeeid = followeeid;
      return this;
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public IsFollowing setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public IsFollowing set(String parameterName, Object value) {
      return (IsFollowing) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "isUserInEvent".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link IsUserInEvent#execute()} method to invoke the remote operation.
   *
   * @param eventid
   * @param userid
   * @return the request
   */
  public IsUserInEvent isUserInEvent(String eventid, String userid) throws IOException {
    IsUserInEvent result = new IsUserInEvent(eventid, userid);
    initialize(result);
    return result;
  }

  /**
   * GET event/user with both ids in the query; the answer is parsed into a UserEvent.
   */
  public class IsUserInEvent extends UserendpointRequest<UserEvent> {

    private static final String REST_PATH = "event/user";

    /**
     * Create a request for the method "isUserInEvent".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param eventid
     * @param userid
     */
    protected IsUserInEvent(String eventid, String userid) {
      super(Userendpoint.this, "GET", REST_PATH, null, UserEvent.class);
      this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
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
    public IsUserInEvent setAlt(String alt) {
      return (IsUserInEvent) super.setAlt(alt);
    }

    @Override
    public IsUserInEvent setFields(String fields) {
      return (IsUserInEvent) super.setFields(fields);
    }

    @Override
    public IsUserInEvent setKey(String key) {
      return (IsUserInEvent) super.setKey(key);
    }

    @Override
    public IsUserInEvent setOauthToken(String oauthToken) {
      return (IsUserInEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public IsUserInEvent setPrettyPrint(Boolean prettyPrint) {
      return (IsUserInEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public IsUserInEvent setQuotaUser(String quotaUser) {
      return (IsUserInEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public IsUserInEvent setUserIp(String userIp) {
      return (IsUserInEvent) super.setUserIp(userIp);
    }

    @Key
    private String eventid;

    public String getEventid() {
      return eventid;
    }

    public IsUserInEvent setEventid(String eventid) {
      this.eventid = eventid;
      return this;
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public IsUserInEvent setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public IsUserInEvent set(String parameterName, Object value) {
      return (IsUserInEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "registerUser".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link RegisterUser#execute()} method to invoke the remote operation.
   *
   * @param userid
   * @param regid
   * @return the request
   */
  public RegisterUser registerUser(String userid, String regid) throws IOException {
    RegisterUser result = new RegisterUser(userid, regid);
    initialize(result);
    return result;
  }

  /**
   * POST registration/{userid}. userid fills the path, regid goes into the query, and oldregid is
   * sent only once setOldregid gives it a value, because a null field is left out.
   */
  public class RegisterUser extends UserendpointRequest<Void> {

    private static final String REST_PATH = "registration/{userid}";

    /**
     * Create a request for the method "registerUser".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param userid
     * @param regid
     */
    protected RegisterUser(String userid, String regid) {
      // Void.class: no result object is parsed, and execute returns null.
      super(Userendpoint.this, "POST", REST_PATH, null, Void.class);
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
      this.regid = Preconditions.checkNotNull(regid, "Required parameter regid must be specified.");
    }

    @Override
    public RegisterUser setAlt(String alt) {
      return (RegisterUser) super.setAlt(alt);
    }

    @Override
    public RegisterUser setFields(String fields) {
      return (RegisterUser) super.setFields(fields);
    }

    @Override
    public RegisterUser setKey(String key) {
      return (RegisterUser) super.setKey(key);
    }

    @Override
    public RegisterUser setOauthToken(String oauthToken) {
      return (RegisterUser) super.setOauthToken(oauthToken);
    }

    @Override
    public RegisterUser setPrettyPrint(Boolean prettyPrint) {
      return (RegisterUser) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RegisterUser setQuotaUser(String quotaUser) {
      return (RegisterUser) super.setQuotaUser(quotaUser);
    }

    @Override
    public RegisterUser setUserIp(String userIp) {
      return (RegisterUser) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public RegisterUser setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Key
    private String regid;

    public String getRegid() {
      return regid;
    }

    public RegisterUser setRegid(String regid) {
      this.regid = regid;
      return this;
    }

    /**
     * Optional. The constructor never sets it, so it stays null and unsent unless set.
     */
    @Key
    private String oldregid;

    public String getOldregid() {
      return oldregid;
    }

    public RegisterUser setOldregid(String oldregid) {
      this.oldregid = oldregid;
      return this;
    }

    @Override
    public RegisterUser set(String parameterName, Object value) {
      return (RegisterUser) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "removeUserFromEvent".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link RemoveUserFromEvent#execute()} method to invoke the remote operation.
   *
   * @param eventid
   * @param userid
   * @return the request
   */
  public RemoveUserFromEvent removeUserFromEvent(String eventid, String userid) throws IOException {
    RemoveUserFromEvent result = new RemoveUserFromEvent(eventid, userid);
    initialize(result);
    return result;
  }

  /**
   * DELETE event/user with eventid and userid in the query and no body; execute returns null.
   */
  public class RemoveUserFromEvent extends UserendpointRequest<Void> {

    private static final String REST_PATH = "event/user";

    /**
     * Create a request for the method "removeUserFromEvent".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param eventid
     * @param userid
     */
    protected RemoveUserFromEvent(String eventid, String userid) {
      super(Userendpoint.this, "DELETE", REST_PATH, null, Void.class);
      this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public RemoveUserFromEvent setAlt(String alt) {
      return (RemoveUserFromEvent) super.setAlt(alt);
    }

    @Override
    public RemoveUserFromEvent setFields(String fields) {
      return (RemoveUserFromEvent) super.setFields(fields);
    }

    @Override
    public RemoveUserFromEvent setKey(String key) {
      return (RemoveUserFromEvent) super.setKey(key);
    }

    @Override
    public RemoveUserFromEvent setOauthToken(String oauthToken) {
      return (RemoveUserFromEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public RemoveUserFromEvent setPrettyPrint(Boolean prettyPrint) {
      return (RemoveUserFromEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RemoveUserFromEvent setQuotaUser(String quotaUser) {
      return (RemoveUserFromEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public RemoveUserFromEvent setUserIp(String userIp) {
      return (RemoveUserFromEvent) super.setUserIp(userIp);
    }

    @Key
    private String eventid;

    public String getEventid() {
      return eventid;
    }

    public RemoveUserFromEvent setEventid(String eventid) {
      this.eventid = eventid;
      return this;
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public RemoveUserFromEvent setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public RemoveUserFromEvent set(String parameterName, Object value) {
      return (RemoveUserFromEvent) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "searchUsers".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link SearchUsers#execute()} method to invoke the remote operation.
   *
   * @param term
   * @return the request
   */
  public SearchUsers searchUsers(String term) throws IOException {
    SearchUsers result = new SearchUsers(term);
    initialize(result);
    return result;
  }

  /**
   * GET users/search with term in the query. The term is sent as given, and an empty term passes
   * the null check.
   */
  public class SearchUsers extends UserendpointRequest<UserCollection> {

    private static final String REST_PATH = "users/search";

    /**
     * Create a request for the method "searchUsers".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param term
     */
    protected SearchUsers(String term) {
      super(Userendpoint.this, "GET", REST_PATH, null, UserCollection.class);
      this.term = Preconditions.checkNotNull(term, "Required parameter term must be specified.");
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
    public SearchUsers setAlt(String alt) {
      return (SearchUsers) super.setAlt(alt);
    }

    @Override
    public SearchUsers setFields(String fields) {
      return (SearchUsers) super.setFields(fields);
    }

    @Override
    public SearchUsers setKey(String key) {
      return (SearchUsers) super.setKey(key);
    }

    @Override
    public SearchUsers setOauthToken(String oauthToken) {
      return (SearchUsers) super.setOauthToken(oauthToken);
    }

    @Override
    public SearchUsers setPrettyPrint(Boolean prettyPrint) {
      return (SearchUsers) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public SearchUsers setQuotaUser(String quotaUser) {
      return (SearchUsers) super.setQuotaUser(quotaUser);
    }

    @Override
    public SearchUsers setUserIp(String userIp) {
      return (SearchUsers) super.setUserIp(userIp);
    }

    @Key
    private String term;

    public String getTerm() {
      return term;
    }

    public SearchUsers setTerm(String term) {
      this.term = term;
      return this;
    }

    @Override
    public SearchUsers set(String parameterName, Object value) {
      return (SearchUsers) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "sendMessage".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link SendMessage#execute()} method to invoke the remote operation.
   *
   * @param touserid
   * @param fromuserid
   * @param message
   * @return the request
   */
  public SendMessage sendMessage(String touserid, String fromuserid, String message) throws IOException {
    SendMessage result = new SendMessage(touserid, fromuserid, message);
    initialize(result);
    return result;
  }

  /**
   * POST message/{touserid}, so touserid fills the path, e.g. message/u2. fromuserid and message
   * go into the query string because there is no body, so the message text is part of the URL.
   */
  public class SendMessage extends UserendpointRequest<SendMessageResult> {

    private static final String REST_PATH = "message/{touserid}";

    /**
     * Create a request for the method "sendMessage".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param touserid
     * @param fromuserid
     * @param message
     */
    protected SendMessage(String touserid, String fromuserid, String message) {
      super(Userendpoint.this, "POST", REST_PATH, null, SendMessageResult.class);
      this.touserid = Preconditions.checkNotNull(touserid, "Required parameter touserid must be specified.");
      this.fromuserid = Preconditions.checkNotNull(fromuserid, "Required parameter fromuserid must be specified.");
      // The message is required, but an empty string passes.
      this.message = Preconditions.checkNotNull(message, "Required parameter message must be specified.");
    }

    @Override
    public SendMessage setAlt(String alt) {
      return (SendMessage) super.setAlt(alt);
    }

    @Override
    public SendMessage setFields(String fields) {
      return (SendMessage) super.setFields(fields);
    }

    @Override
    public SendMessage setKey(String key) {
      return (SendMessage) super.setKey(key);
    }

    @Override
    public SendMessage setOauthToken(String oauthToken) {
      return (SendMessage) super.setOauthToken(oauthToken);
    }

    @Override
    public SendMessage setPrettyPrint(Boolean prettyPrint) {
      return (SendMessage) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public SendMessage setQuotaUser(String quotaUser) {
      return (SendMessage) super.setQuotaUser(quotaUser);
    }

    @Override
    public SendMessage setUserIp(String userIp) {
      return (SendMessage) super.setUserIp(userIp);
    }

    @Key
    private String touserid;

    public String getTouserid() {
      return touserid;
    }

    public SendMessage setTouserid(String touserid) {
      this.touserid = touserid;
      return this;
    }

    @Key
    private String fromuserid;

    public String getFromuserid() {
      return fromuserid;
    }

    public SendMessage setFromuserid(String fromuserid) {
      this.fromuserid = fromuserid;
      return this;
    }

    @Key
    private String message;

    public String getMessage() {
      return message;
    }

    public SendMessage setMessage(String message) {
      this.message = message;
      return this;
    }

    @Override
    public SendMessage set(String parameterName, Object value) {
      return (SendMessage) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "sendMessageToEventUsers".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link SendMessageToEventUsers#execute()} method to invoke the remote operation.
   *
   * @param eventid
   * @param eventname
   * @return the request
   */
  public SendMessageToEventUsers sendMessageToEventUsers(String eventid, String eventname) throws IOException {
    SendMessageToEventUsers result = new SendMessageToEventUsers(eventid, eventname);
    initialize(result);
    return result;
  }

  /**
   * POST message/event. eventid and eventname are required; message is optional and left out while
   * null.
   */
  public class SendMessageToEventUsers extends UserendpointRequest<SendMessageResult> {

    private static final String REST_PATH = "message/event";

    /**
     * Create a request for the method "sendMessageToEventUsers".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param eventid
     * @param eventname
     */
    protected SendMessageToEventUsers(String eventid, String eventname) {
      super(Userendpoint.this, "POST", REST_PATH, null, SendMessageResult.class);
      this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
      this.eventname = Preconditions.checkNotNull(eventname, "Required parameter eventname must be specified.");
    }

    @Override
    public SendMessageToEventUsers setAlt(String alt) {
      return (SendMessageToEventUsers) super.setAlt(alt);
    }

    @Override
    public SendMessageToEventUsers setFields(String fields) {
      return (SendMessageToEventUsers) super.setFields(fields);
    }

    @Override
    public SendMessageToEventUsers setKey(String key) {
      return (SendMessageToEventUsers) super.setKey(key);
    }

    @Override
    public SendMessageToEventUsers setOauthToken(String oauthToken) {
      return (SendMessageToEventUsers) super.setOauthToken(oauthToken);
    }

    @Override
    public SendMessageToEventUsers setPrettyPrint(Boolean prettyPrint) {
      return (SendMessageToEventUsers) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public SendMessageToEventUsers setQuotaUser(String quotaUser) {
      return (SendMessageToEventUsers) super.setQuotaUser(quotaUser);
    }

    @Override
    public SendMessageToEventUsers setUserIp(String userIp) {
      return (SendMessageToEventUsers) super.setUserIp(userIp);
    }

    @Key
    private String eventid;

    public String getEventid() {
      return eventid;
    }

    public SendMessageToEventUsers setEventid(String eventid) {
      this.eventid = eventid;
      return this;
    }

    @Key
    private String eventname;

    public String getEventname() {
      return eventname;
    }

    public SendMessageToEventUsers setEventname(String eventname) {
      this.eventname = eventname;
      return this;
    }

    @Key
    private String message;

    public String getMessage() {
      return message;
    }

    public SendMessageToEventUsers setMessage(String message) {
      this.message = message;
      return this;
    }

    @Override
    public SendMessageToEventUsers set(String parameterName, Object value) {
      return (SendMessageToEventUsers) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "sendMessageToFriends".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link SendMessageToFriends#execute()} method to invoke the remote operation.
   *
   * @param friendsids
   * @return the request
   */
  public SendMessageToFriends sendMessageToFriends(String friendsids) throws IOException {
    SendMessageToFriends result = new SendMessageToFriends(friendsids);
    initialize(result);
    return result;
  }

  /**
   * POST message/friends with friendsids as one query string. Any list format inside it is up to
   * the caller.
   */
  public class SendMessageToFriends extends UserendpointRequest<SendMessageResult> {

    private static final String REST_PATH = "message/friends";

    /**
     * Create a request for the method "sendMessageToFriends".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param friendsids
     */
    protected SendMessageToFriends(String friendsids) {
      super(Userendpoint.this, "POST", REST_PATH, null, SendMessageResult.class);
      this.friendsids = Preconditions.checkNotNull(friendsids, "Required parameter friendsids must be specified.");
    }

    @Override
    public SendMessageToFriends setAlt(String alt) {
      return (SendMessageToFriends) super.setAlt(alt);
    }

    @Override
    public SendMessageToFriends setFields(String fields) {
      return (SendMessageToFriends) super.setFields(fields);
    }

    @Override
    public SendMessageToFriends setKey(String key) {
      return (SendMessageToFriends) super.setKey(key);
    }

    @Override
    public SendMessageToFriends setOauthToken(String oauthToken) {
      return (SendMessageToFriends) super.setOauthToken(oauthToken);
    }

    @Override
    public SendMessageToFriends setPrettyPrint(Boolean prettyPrint) {
      return (SendMessageToFriends) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public SendMessageToFriends setQuotaUser(String quotaUser) {
      return (SendMessageToFriends) super.setQuotaUser(quotaUser);
    }

    @Override
    public SendMessageToFriends setUserIp(String userIp) {
      return (SendMessageToFriends) super.setUserIp(userIp);
    }

    @Key
    private String friendsids;

    public String getFriendsids() {
      return friendsids;
    }

    public SendMessageToFriends setFriendsids(String friendsids) {
      this.friendsids = friendsids;
      return this;
    }

    @Override
    public SendMessageToFriends set(String parameterName, Object value) {
      return (SendMessageToFriends) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "unfollowUser".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link UnfollowUser#execute()} method to invoke the remote operation.
   *
   * @param followeeid
   * @param userid
   * @return the request
   */
  public UnfollowUser unfollowUser(String followeeid, String userid) throws IOException {
    UnfollowUser result = new UnfollowUser(followeeid, userid);
    initialize(result);
    return result;
  }

  /**
   * DELETE follower with followeeid and userid in the query. The arguments are in the same order
   * as FollowUser, so an unfollow mirrors the follow call.
   */
  public class UnfollowUser extends UserendpointRequest<Void> {

    private static final String REST_PATH = "follower";

    /**
     * Create a request for the method "unfollowUser".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param followeeid
     * @param userid
     */
    protected UnfollowUser(String followeeid, String userid) {
      super(Userendpoint.this, "DELETE", REST_PATH, null, Void.class);
      this.followeeid = Preconditions.checkNotNull(followeeid, "Required parameter followeeid must be specified.");
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public UnfollowUser setAlt(String alt) {
      return (UnfollowUser) super.setAlt(alt);
    }

    @Override
    public UnfollowUser setFields(String fields) {
      return (UnfollowUser) super.setFields(fields);
    }

    @Override
    public UnfollowUser setKey(String key) {
      return (UnfollowUser) super.setKey(key);
    }

    @Override
    public UnfollowUser setOauthToken(String oauthToken) {
      return (UnfollowUser) super.setOauthToken(oauthToken);
    }

    @Override
    public UnfollowUser setPrettyPrint(Boolean prettyPrint) {
      return (UnfollowUser) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UnfollowUser setQuotaUser(String quotaUser) {
      return (UnfollowUser) super.setQuotaUser(quotaUser);
    }

    @Override
    public UnfollowUser setUserIp(String userIp) {
      return (UnfollowUser) super.setUserIp(userIp);
    }

    @Key
    private String followeeid;

    public String getFolloweeid() {
      return followeeid;
    }

    public UnfollowUser setFolloweeid(String followeeid) {
      this.followeeid = followeeid;
      return this;
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public UnfollowUser setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public UnfollowUser set(String parameterName, Object value) {
      return (UnfollowUser) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "unregisterUser".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link UnregisterUser#execute()} method to invoke the remote operation.
   *
   * @param regid
   * @return the request
   */
  public UnregisterUser unregisterUser(String regid) throws IOException {
    UnregisterUser result = new UnregisterUser(regid);
    initialize(result);
    return result;
  }

  /**
   * DELETE registration. regid is sent in the query only when it is not null; otherwise the
   * request carries no parameter of its own.
   */
  public class UnregisterUser extends UserendpointRequest<Void> {

    private static final String REST_PATH = "registration";

    /**
     * Create a request for the method "unregisterUser".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param regid
     */
    protected UnregisterUser(String regid) {
      super(Userendpoint.this, "DELETE", REST_PATH, null, Void.class);
      // Not checked: the caller may pass no value, and the parameter is then left out.
      this.regid = regid;
    }

    @Override
    public UnregisterUser setAlt(String alt) {
      return (UnregisterUser) super.setAlt(alt);
    }

    @Override
    public UnregisterUser setFields(String fields) {
      return (UnregisterUser) super.setFields(fields);
    }

    @Override
    public UnregisterUser setKey(String key) {
      return (UnregisterUser) super.setKey(key);
    }

    @Override
    public UnregisterUser setOauthToken(String oauthToken) {
      return (UnregisterUser) super.setOauthToken(oauthToken);
    }

    @Override
    public UnregisterUser setPrettyPrint(Boolean prettyPrint) {
      return (UnregisterUser) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UnregisterUser setQuotaUser(String quotaUser) {
      return (UnregisterUser) super.setQuotaUser(quotaUser);
    }

    @Override
    public UnregisterUser setUserIp(String userIp) {
      return (UnregisterUser) super.setUserIp(userIp);
    }

    @Key
    private String regid;

    public String getRegid() {
      return regid;
    }

    public UnregisterUser setRegid(String regid) {
      this.regid = regid;
      return this;
    }

    @Override
    public UnregisterUser set(String parameterName, Object value) {
      return (UnregisterUser) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateUser".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link UpdateUser#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.sydeto.endpoints.userendpoint.model.User}
   * @return the request
   */
  public UpdateUser updateUser(User content) throws IOException {
    UpdateUser result = new UpdateUser(content);
    initialize(result);
    return result;
  }

  /**
   * PUT user with the User as the JSON body and no path or query parameter of its own. The
   * response is parsed into a User.
   */
  public class UpdateUser extends UserendpointRequest<User> {

    private static final String REST_PATH = "user";

    /**
     * Create a request for the method "updateUser".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param content the {@link com.sydeto.endpoints.userendpoint.model.User}
     */
    protected UpdateUser(User content) {
      // content becomes the request body. If it is null, no body is sent.
      super(Userendpoint.this, "PUT", REST_PATH, content, User.class);
    }

    @Override
    public UpdateUser setAlt(String alt) {
      return (UpdateUser) super.setAlt(alt);
    }

    @Override
    public UpdateUser setFields(String fields) {
      return (UpdateUser) super.setFields(fields);
    }

    @Override
    public UpdateUser setKey(String key) {
      return (UpdateUser) super.setKey(key);
    }

    @Override
    public UpdateUser setOauthToken(String oauthToken) {
      return (UpdateUser) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateUser setPrettyPrint(Boolean prettyPrint) {
      return (UpdateUser) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateUser setQuotaUser(String quotaUser) {
      return (UpdateUser) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateUser setUserIp(String userIp) {
      return (UpdateUser) super.setUserIp(userIp);
    }

    @Override
    public UpdateUser set(String parameterName, Object value) {
      return (UpdateUser) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateUserPreferredCategories".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link UpdateUserPreferredCategories#execute()} method to invoke the remote operation.
   *
   * @param userid
   * @return the request
   */
  public UpdateUserPreferredCategories updateUserPreferredCategories(String userid) throws IOException {
    UpdateUserPreferredCategories result = new UpdateUserPreferredCategories(userid);
    initialize(result);
    return result;
  }

  /**
   * PUT usersettings/{userid}/categories with no body. userid fills the path; categories goes into
   * the query and is optional, left out while null.
   */
  public class UpdateUserPreferredCategories extends UserendpointRequest<UserSettings> {

    private static final String REST_PATH = "usersettings/{userid}/categories";

    /**
     * Create a request for the method "updateUserPreferredCategories".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param userid
     */
    protected UpdateUserPreferredCategories(String userid) {
      // Null content: despite the PUT, the settings travel only as the categories query parameter.
      super(Userendpoint.this, "PUT", REST_PATH, null, UserSettings.class);
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public UpdateUserPreferredCategories setAlt(String alt) {
      return (UpdateUserPreferredCategories) super.setAlt(alt);
    }

    @Override
    public UpdateUserPreferredCategories setFields(String fields) {
      return (UpdateUserPreferredCategories) super.setFields(fields);
    }

    @Override
    public UpdateUserPreferredCategories setKey(String key) {
      return (UpdateUserPreferredCategories) super.setKey(key);
    }

    @Override
    public UpdateUserPreferredCategories setOauthToken(String oauthToken) {
      return (UpdateUserPreferredCategories) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateUserPreferredCategories setPrettyPrint(Boolean prettyPrint) {
      return (UpdateUserPreferredCategories) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateUserPreferredCategories setQuotaUser(String quotaUser) {
      return (UpdateUserPreferredCategories) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateUserPreferredCategories setUserIp(String userIp) {
      return (UpdateUserPreferredCategories) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public UpdateUserPreferredCategories setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Key
    private String categories;

    public String getCategories() {
      return categories;
    }

    public UpdateUserPreferredCategories setCategories(String categories) {
      this.categories = categories;
      return this;
    }

    @Override
    public UpdateUserPreferredCategories set(String parameterName, Object value) {
      return (UpdateUserPreferredCategories) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateUserSettings".
   *
   * This request holds the parameters needed by the userendpoint server. After setting any optional
   * parameters, call the {@link UpdateUserSettings#execute()} method to invoke the remote operation.
   *
   * @param userid
   * @param content the {@link com.sydeto.endpoints.userendpoint.model.UserSettings}
   * @return the request
   */
  public UpdateUserSettings updateUserSettings(String userid, UserSettings content) throws IOException {
    UpdateUserSettings result = new UpdateUserSettings(userid, content);
    initialize(result);
    return result;
  }

  /**
   * PUT usersettings/{userid} with a UserSettings body; the response is parsed into UserSettings.
   * GET on the same path is GetUserSettings.
   */
  public class UpdateUserSettings extends UserendpointRequest<UserSettings> {

    private static final String REST_PATH = "usersettings/{userid}";

    /**
     * Create a request for the method "updateUserSettings".
     *
     * {@link Userendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize this
     * instance immediately after invoking the constructor.
     *
     * @param userid
     * @param content the {@link com.sydeto.endpoints.userendpoint.model.UserSettings}
     */
    protected UpdateUserSettings(String userid, UserSettings content) {
      // Only userid is checked for null here; content is passed to the base class as given.
      super(Userendpoint.this, "PUT", REST_PATH, content, UserSettings.class);
      this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
    }

    @Override
    public UpdateUserSettings setAlt(String alt) {
      return (UpdateUserSettings) super.setAlt(alt);
    }

    @Override
    public UpdateUserSettings setFields(String fields) {
      return (UpdateUserSettings) super.setFields(fields);
    }

    @Override
    public UpdateUserSettings setKey(String key) {
      return (UpdateUserSettings) super.setKey(key);
    }

    @Override
    public UpdateUserSettings setOauthToken(String oauthToken) {
      return (UpdateUserSettings) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateUserSettings setPrettyPrint(Boolean prettyPrint) {
      return (UpdateUserSettings) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateUserSettings setQuotaUser(String quotaUser) {
      return (UpdateUserSettings) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateUserSettings setUserIp(String userIp) {
      return (UpdateUserSettings) super.setUserIp(userIp);
    }

    @Key
    private String userid;

    public String getUserid() {
      return userid;
    }

    public UpdateUserSettings setUserid(String userid) {
      this.userid = userid;
      return this;
    }

    @Override
    public UpdateUserSettings set(String parameterName, Object value) {
      return (UpdateUserSettings) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Userendpoint}.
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

    /** Builds a new instance of {@link Userendpoint}. */
    @Override
    public Userendpoint build() {
      // Each call returns a new client from the current builder state, so the builder can be
      // changed and reused.
      return new Userendpoint(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      // Replaces DEFAULT_ROOT_URL for the client built from this builder only; the constants
      // themselves stay as they are.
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

    /**
     * None of the requests here check parameters against patterns, so this flag changes nothing
     * for them.
     */
    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    /**
     * Required values here are checked by unconditional checkNotNull calls in the request
     * constructors, which this flag does not reach.
     */
    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      // Has the same limit: the constructor checkNotNull calls still run.
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link UserendpointRequestInitializer}.
     */
    public Builder setUserendpointRequestInitializer(
        UserendpointRequestInitializer userendpointRequestInitializer) {
      // Typed entry point that fills the same slot as setGoogleClientRequestInitializer, so
      // whichever is called last wins.
      return (Builder) super.setGoogleClientRequestInitializer(userendpointRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      // Accepts any initializer. One built for another service, such as
      // EventendpointRequestInitializer, casts each request to its own request type. It throws
      // ClassCastException for any request that is not of that type.
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
