package com.sydeto.endpoints.categoryendpoint;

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
import com.sydeto.endpoints.categoryendpoint.model.Category;
import com.sydeto.endpoints.categoryendpoint.model.CollectionResponseCategory;

import java.io.IOException;

/**
 * Service definition for Categoryendpoint (v1).
 *
 * <p>
 * This service uses {@link CategoryendpointRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class Categoryendpoint extends AbstractGoogleJsonClient {

  // Requires google-api-client 1.x with minor version 15 or later.
  static {
    // Runs once at class load; a 2.x library or a 1.x release older than 1.15 fails here with
    // IllegalStateException before any client can be built.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 &&
        GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the categoryendpoint library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://events-api.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "categoryendpoint/v1/";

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
  public Categoryendpoint(HttpTransport transport, JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    // The public constructor delegates to a Builder so that both construction paths share the
    // default root URL and service path.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Categoryendpoint(Builder builder) {
    super(builder);
  }

  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    // The superclass applies any configured GoogleClientRequestInitializer, such as a
    // CategoryendpointRequestInitializer, to every request.
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "getCategory".
   *
   * After setting any optional parameters, call the {@link GetCategory#execute()} method to invoke
   * the remote operation.
   *
   * @param id category id
   * @return the request
   */
  public GetCategory getCategory(Long id) throws IOException {
    // Each factory method runs initialize before returning, so the global parameters are in place
    // before the caller changes anything.
    GetCategory result = new GetCategory(id);
    initialize(result);
    return result;
  }

  /**
   * An inner, non-static class, so each request is bound to the Categoryendpoint instance that
   * created it.
   */
  public class GetCategory extends CategoryendpointRequest<Category> {

    private static final String REST_PATH = "category/{id}";

    /**
     * Create a request for the method "getCategory".
     *
     * @param id category id, must not be {@code null}
     */
    protected GetCategory(Long id) {
      super(Categoryendpoint.this, "GET", REST_PATH, null, Category.class);
      // A null id fails at construction with NullPointerException rather than producing a
      // malformed URL.
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      // Overridden only to widen access; only GET requests expose HEAD support.
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetCategory setAlt(String alt) {
      return (GetCategory) super.setAlt(alt);
    }

    @Override
    public GetCategory setFields(String fields) {
      return (GetCategory) super.setFields(fields);
    }

    @Override
    public GetCategory setKey(String key) {
      return (GetCategory) super.setKey(key);
    }

    @Override
    public GetCategory setOauthToken(String oauthToken) {
      return (GetCategory) super.setOauthToken(oauthToken);
    }

    @Override
    public GetCategory setPrettyPrint(Boolean prettyPrint) {
      return (GetCategory) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetCategory setQuotaUser(String quotaUser) {
      return (GetCategory) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetCategory setUserIp(String userIp) {
      return (GetCategory) super.setUserIp(userIp);
    }

    /**
     * Because the field name matches the {id} template variable, it fills the path and is not
     * repeated in the query string.
     */
    @Key
    private Long id;

    public Long getId() {
      return id;
    }

    public GetCategory setId(Long id) {
      // This setter does not re-check for null, so setting id to null after construction fails
      // only when the URL is built.
      this.id = id;
      return this;
    }

    @Override
    public GetCategory set(String parameterName, Object value) {
      return (GetCategory) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "insertCategory".
   *
   * After setting any optional parameters, call the {@link InsertCategory#execute()} method to
   * invoke the remote operation.
   *
   * @param content the {@link com.sydeto.endpoints.categoryendpoint.model.Category}
   * @return the request
   */
  public InsertCategory insertCategory(Category content) throws IOException {
    InsertCategory result = new InsertCategory(content);
    initialize(result);
    return result;
  }

  public class InsertCategory extends CategoryendpointRequest<Category> {

    private static final String REST_PATH = "category";

    /**
     * Create a request for the method "insertCategory".
     *
     * @param content the {@link com.sydeto.endpoints.categoryendpoint.model.Category}
     */
    protected InsertCategory(Category content) {
      // The content is serialized as the JSON request body; no null check is made on it here.
      super(Categoryendpoint.this, "POST", REST_PATH, content, Category.class);
    }

    @Override
    public InsertCategory setAlt(String alt) {
      return (InsertCategory) super.setAlt(alt);
    }

    @Override
    public InsertCategory setFields(String fields) {
      return (InsertCategory) super.setFields(fields);
    }

    @Override
    public InsertCategory setKey(String key) {
      return (InsertCategory) super.setKey(key);
    }

    @Override
    public InsertCategory setOauthToken(String oauthToken) {
      return (InsertCategory) super.setOauthToken(oauthToken);
    }

    @Override
    public InsertCategory setPrettyPrint(Boolean prettyPrint) {
      return (InsertCategory) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public InsertCategory setQuotaUser(String quotaUser) {
      return (InsertCategory) super.setQuotaUser(quotaUser);
    }

    @Override
    public InsertCategory setUserIp(String userIp) {
      return (InsertCategory) super.setUserIp(userIp);
    }

    @Override
    public InsertCategory set(String parameterName, Object value) {
      return (InsertCategory) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "listCategory".
   *
   * After setting any optional parameters, call the {@link ListCategory#execute()} method to invoke
   * the remote operation.
   *
   * @return the request
   */
  public ListCategory listCategory() throws IOException {
    ListCategory result = new ListCategory();
    initialize(result);
    return result;
  }

  public class ListCategory extends CategoryendpointRequest<CollectionResponseCategory> {

    private static final String REST_PATH = "category";

    /**
     * Create a request for the method "listCategory".
     */
    protected ListCategory() {
      // A list returns one page per call, and cursor and limit control the paging.
      super(Categoryendpoint.this, "GET", REST_PATH, null, CollectionResponseCategory.class);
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
    public ListCategory setAlt(String alt) {
      return (ListCategory) super.setAlt(alt);
    }

    @Override
    public ListCategory setFields(String fields) {
      return (ListCategory) super.setFields(fields);
    }

    @Override
    public ListCategory setKey(String key) {
      return (ListCategory) super.setKey(key);
    }

    @Override
    public ListCategory setOauthToken(String oauthToken) {
      return (ListCategory) super.setOauthToken(oauthToken);
    }

    @Override
    public ListCategory setPrettyPrint(Boolean prettyPrint) {
      return (ListCategory) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public ListCategory setQuotaUser(String quotaUser) {
      return (ListCategory) super.setQuotaUser(quotaUser);
    }

    @Override
    public ListCategory setUserIp(String userIp) {
      return (ListCategory) super.setUserIp(userIp);
    }

    /**
     * Pass a previous response's nextPageToken here to continue from where that page ended.
     */
    @Key
    private String cursor;

    public String getCursor() {
      return cursor;
    }

    public ListCategory setCursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    /**
     * A null limit leaves the parameter out of the query, and the server chooses the page size.
     */
    @Key
    private Integer limit;

    public Integer getLimit() {
      return limit;
    }

    public ListCategory setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public ListCategory set(String parameterName, Object value) {
      return (ListCategory) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "removeCategory".
   *
   * After setting any optional parameters, call the {@link RemoveCategory#execute()} method to
   * invoke the remote operation.
   *
   * @param id category id
   * @return the request
   */
  public RemoveCategory removeCategory(Long id) throws IOException {
    RemoveCategory result = new RemoveCategory(id);
    initialize(result);
    return result;
  }

  public class RemoveCategory extends CategoryendpointRequest<Void> {

    private static final String REST_PATH = "category/{id}";

    /**
     * Create a request for the method "removeCategory".
     *
     * @param id category id, must not be {@code null}
     */
    protected RemoveCategory(Long id) {
      // Void response class, because a successful delete returns no body to parse.
      super(Categoryendpoint.this, "DELETE", REST_PATH, null, Void.class);
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public RemoveCategory setAlt(String alt) {
      return (RemoveCategory) super.setAlt(alt);
    }

    @Override
    public RemoveCategory setFields(String fields) {
      return (RemoveCategory) super.setFields(fields);
    }

    @Override
    public RemoveCategory setKey(String key) {
      return (RemoveCategory) super.setKey(key);
    }

    @Override
    public RemoveCategory setOauthToken(String oauthToken) {
      return (RemoveCategory) super.setOauthToken(oauthToken);
    }

    @Override
    public RemoveCategory setPrettyPrint(Boolean prettyPrint) {
      return (RemoveCategory) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RemoveCategory setQuotaUser(String quotaUser) {
      return (RemoveCategory) super.setQuotaUser(quotaUser);
    }

    @Override
    public RemoveCategory setUserIp(String userIp) {
      return (RemoveCategory) super.setUserIp(userIp);
    }

    @Key
    private Long id;

    public Long getId() {
      return id;
    }

    public RemoveCategory setId(Long id) {
      this.id = id;
      return this;
    }

    @Override
    public RemoveCategory set(String parameterName, Object value) {
      return (RemoveCategory) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateCategory".
   *
   * After setting any optional parameters, call the {@link UpdateCategory#execute()} method to
   * invoke the remote operation.
   *
   * @param content the {@link com.sydeto.endpoints.categoryendpoint.model.Category}
   * @return the request
   */
  public UpdateCategory updateCategory(Category content) throws IOException {
    UpdateCategory result = new UpdateCategory(content);
    initialize(result);
    return result;
  }

  public class UpdateCategory extends CategoryendpointRequest<Category> {

    private static final String REST_PATH = "category";

    /**
     * Create a request for the method "updateCategory".
     *
     * @param content the {@link com.sydeto.endpoints.categoryendpoint.model.Category}
     */
    protected UpdateCategory(Category content) {
      // PUT to the collection path with no {id}, so the entity's identity must be carried in the
      // body.
      super(Categoryendpoint.this, "PUT", REST_PATH, content, Category.class);
    }

    @Override
    public UpdateCategory setAlt(String alt) {
      return (UpdateCategory) super.setAlt(alt);
    }

    @Override
    public UpdateCategory setFields(String fields) {
      return (UpdateCategory) super.setFields(fields);
    }

    @Override
    public UpdateCategory setKey(String key) {
      return (UpdateCategory) super.setKey(key);
    }

    @Override
    public UpdateCategory setOauthToken(String oauthToken) {
      return (UpdateCategory) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateCategory setPrettyPrint(Boolean prettyPrint) {
      return (UpdateCategory) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateCategory setQuotaUser(String quotaUser) {
      return (UpdateCategory) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateCategory setUserIp(String userIp) {
      return (UpdateCategory) super.setUserIp(userIp);
    }

    @Override
    public UpdateCategory set(String parameterName, Object value) {
      return (UpdateCategory) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Categoryendpoint}.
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
      // The final false disables legacy data wrapping, so request and response bodies are plain
      // JSON without an outer data envelope.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link Categoryendpoint}. */
    @Override
    public Categoryendpoint build() {
      // Each call to build creates a new client that shares this builder's settings at that
      // moment.
      return new Categoryendpoint(this);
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
      // Suppressing the checks skips the client-side URL pattern validation, and invalid values
      // are sent to the server unchanged.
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
     * Set the {@link CategoryendpointRequestInitializer}.
     */
    public Builder setCategoryendpointRequestInitializer(
        CategoryendpointRequestInitializer categoryendpointRequestInitializer) {
      // Stored as the generic request initializer, so calling setGoogleClientRequestInitializer
      // afterwards replaces it.
      return (Builder) super.setGoogleClientRequestInitializer(categoryendpointRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
