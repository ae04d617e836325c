package com.sydeto.endpoints.blobendpoint;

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
import com.sydeto.endpoints.blobendpoint.model.Blob;
import com.sydeto.endpoints.blobendpoint.model.BlobCollection;
import com.sydeto.endpoints.blobendpoint.model.BlobResponseWrapper;
import com.sydeto.endpoints.blobendpoint.model.CollectionResponseBlob;

import java.io.IOException;

public class Blobendpoint extends AbstractGoogleJsonClient {

/**
 * This must stay equal to DEFAULT_ROOT_URL followed by DEFAULT_SERVICE_PATH. The Builder uses only
 * the root and path, so changing this constant alone changes nothing that is sent.
 */
public static final String DEFAULT_BASE_URL = "https://api-server.example/_ah/api/blobendpoint/v1/";
public static final String DEFAULT_ROOT_URL = "https://api-server.example/_ah/api/";
public static final String DEFAULT_SERVICE_PATH = "blobendpoint/v1/";

static {
Preconditions.checkState(
GoogleUtils.MAJOR_VERSION.intValue() == 1 &&
GoogleUtils.MINOR_VERSION.intValue() >= 15,
"You are currently running with version %s of google-api-client. " +
"You need at least version 1.15 of google-api-client to run version " +
"1.18.0-rc of the blobendpoint library.", GoogleUtils.VERSION);
}

public Blobendpoint(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
    // The public constructor always uses the default root URL and service path. Use Builder to
    // point the client at another server.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
}

Blobendpoint(Builder builder) {
super(builder);
}

/**
 * This override only delegates for now. It is the single place where per-request setup for every
 * call of this client would go.
 */
@Override
protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
super.initialize(httpClientRequest);
}

/**
* Create a request for the method "getBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetBlob#execute()} method to invoke the remote operation.
*
* @param id
* @return the request
*/
public GetBlob getBlob(Long id) throws IOException {
// Requests are created only through these factory methods so that initialize() applies the
// client's request initializer before any optional parameters are set.
GetBlob result = new GetBlob(id);
initialize(result);
return result;
}

/**
* Create a request for the method "getEventImages".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetEventImages#execute()} method to invoke the remote operation.
*
* @param eventid
* @return the request
*/
public GetEventImages getEventImages(String eventid) throws IOException {
GetEventImages result = new GetEventImages(eventid);
initialize(result);
return result;
}

/**
* Create a request for the method "getEventMainImage".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetEventMainImage#execute()} method to invoke the remote operation.
*
* @param eventid
* @return the request
*/
public GetEventMainImage getEventMainImage(String eventid) throws IOException {
GetEventMainImage result = new GetEventMainImage(eventid);
initialize(result);
return result;
}

/**
* Create a request for the method "getEventVideos".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetEventVideos#execute()} method to invoke the remote operation.
*
* @param eventid
* @return the request
*/
public GetEventVideos getEventVideos(String eventid) throws IOException {
GetEventVideos result = new GetEventVideos(eventid);
initialize(result);
return result;
}

/**
* Create a request for the method "getUserImages".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetUserImages#execute()} method to invoke the remote operation.
*
* @param userid
* @return the request
*/
public GetUserImages getUserImages(String userid) throws IOException {
GetUserImages result = new GetUserImages(userid);
initialize(result);
return result;
}

/**
* Create a request for the method "getUserMainImage".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetUserMainImage#execute()} method to invoke the remote operation.
*
* @param userid
* @return the request
*/
public GetUserMainImage getUserMainImage(String userid) throws IOException {
GetUserMainImage result = new GetUserMainImage(userid);
initialize(result);
return result;
}

/**
* Create a request for the method "insertBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link InsertBlob#execute()} method to invoke the remote operation.
*
* @param content the {@link com.sydeto.endpoints.blobendpoint.model.Blob}
* @return the request
*/
public InsertBlob insertBlob(Blob content) throws IOException {
InsertBlob result = new InsertBlob(content);
initialize(result);
return result;
}

/**
* Create a request for the method "listBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link ListBlob#execute()} method to invoke the remote operation.
*
* @return the request
*/
public ListBlob listBlob() throws IOException {
ListBlob result = new ListBlob();
initialize(result);
return result;
}

/**
* Create a request for the method "removeBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link RemoveBlob#execute()} method to invoke the remote operation.
*
* @param userid
* @param id
* @return the request
*/
public RemoveBlob removeBlob(String userid, Long id) throws IOException {
RemoveBlob result = new RemoveBlob(userid, id);
initialize(result);
return result;
}

/**
* Create a request for the method "updateBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link UpdateBlob#execute()} method to invoke the remote operation.
*
* @param content the {@link com.sydeto.endpoints.blobendpoint.model.Blob}
* @return the request
*/
public UpdateBlob updateBlob(Blob content) throws IOException {
UpdateBlob result = new UpdateBlob(content);
initialize(result);
return result;
}

/**
* Builder for {@link Blobendpoint}.
*/
public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

/**
* Returns an instance of a new builder.
*
* @param transport HTTP transport
* @param jsonFactory JSON factory
* @param httpRequestInitializer HTTP request initializer or {@code null} for none
*/
public Builder(HttpTransport transport, JsonFactory jsonFactory,
HttpRequestInitializer httpRequestInitializer) {
// The root URL and service path are joined to form the request base, so a root ending in "/" plus
// "blobendpoint/v1/" gives DEFAULT_BASE_URL. The final false asks the library not to unwrap
// responses from a "data" envelope. The model classes must therefore match the top-level JSON the
// server returns.
super(
transport,
jsonFactory,
DEFAULT_ROOT_URL,
DEFAULT_SERVICE_PATH,
httpRequestInitializer,
false);
}

/** Builds a new instance of {@link Blobendpoint}. */
@Override
public Blobendpoint build() {
// Build reads the builder's current settings, so any setters called after build() do not affect
// the returned client.
return new Blobendpoint(this);
}

/**
 * The Builder overrides below only narrow the return type to Builder for chaining. Each cast holds
 * because the superclass returns this same builder.
 */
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
* Set the {@link BlobendpointRequestInitializer}.
*/
public Builder setBlobendpointRequestInitializer(
BlobendpointRequestInitializer blobendpointRequestInitializer) {
// This stores the initializer in the same slot as setGoogleClientRequestInitializer, so whichever
// call comes last wins.
return (Builder) super.setGoogleClientRequestInitializer(blobendpointRequestInitializer);
}

@Override
public Builder setGoogleClientRequestInitializer(
GoogleClientRequestInitializer googleClientRequestInitializer) {
return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
}
}

/**
 * Request classes are inner (non-static) classes because each one binds to the enclosing
 * Blobendpoint through Blobendpoint.this. That client supplies the transport, base URL and
 * initializers.
 */
public class GetBlob extends BlobendpointRequest<Blob> {

private static final String REST_PATH = "blob/{id}";

/**
* Create a request for the method "getBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetBlob#execute()} method to invoke the remote operation.
*
* @param id
*/
protected GetBlob(Long id) {
// "{id}" in REST_PATH is expanded from the @Key field named id when the URL is built. Renaming the
// field or its key breaks the path.
super(Blobendpoint.this, "GET", REST_PATH, null, Blob.class);
// The null check runs only here. setId and set("id", ...) can still replace the value before
// execute().
this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
}

/**
 * Re-declared only to make it public and narrow its visibility per request type. It sends the same
 * URL and parameters with HEAD, so no body is parsed.
 */
@Override
public HttpResponse executeUsingHead() throws IOException {
return super.executeUsingHead();
}

@Override
public HttpRequest buildHttpRequestUsingHead() throws IOException {
return super.buildHttpRequestUsingHead();
}

/**
 * Each setter returns this request's own type so calls can be chained. The cast holds because the
 * superclass setter returns the same instance.
 */
@Override
public GetBlob setAlt(String alt) {
return (GetBlob) super.setAlt(alt);
}

@Override
public GetBlob setFields(String fields) {
return (GetBlob) super.setFields(fields);
}

@Override
public GetBlob setKey(String key) {
return (GetBlob) super.setKey(key);
}

@Override
public GetBlob setOauthToken(String oauthToken) {
return (GetBlob) super.setOauthToken(oauthToken);
}

@Override
public GetBlob setPrettyPrint(Boolean prettyPrint) {
return (GetBlob) super.setPrettyPrint(prettyPrint);
}

@Override
public GetBlob setQuotaUser(String quotaUser) {
return (GetBlob) super.setQuotaUser(quotaUser);
}

@Override
public GetBlob setUserIp(String userIp) {
return (GetBlob) super.setUserIp(userIp);
}

@com.google.api.client.util.Key
private Long id;

public Long getId() {
return id;
}

public GetBlob setId(Long id) {
this.id = id;
return this;
}

@Override
public GetBlob set(String parameterName, Object value) {
return (GetBlob) super.set(parameterName, value);
}
}

public class GetEventImages extends BlobendpointRequest<BlobResponseWrapper> {

/**
 * eventid, cursor and limit do not appear in this template. They are sent as query parameters, and
 * cursor and limit are left out entirely while null.
 */
private static final String REST_PATH = "event/images";

/**
* Create a request for the method "getEventImages".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetEventImages#execute()} method to invoke the remote operation.
*
* @param eventid
*/
protected GetEventImages(String eventid) {
super(Blobendpoint.this, "GET", REST_PATH, null, BlobResponseWrapper.class);
// Required by the server for this query. Null fails immediately here rather than at execute().
this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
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
public GetEventImages setAlt(String alt) {
return (GetEventImages) super.setAlt(alt);
}

@Override
public GetEventImages setFields(String fields) {
return (GetEventImages) super.setFields(fields);
}

@Override
public GetEventImages setKey(String key) {
return (GetEventImages) super.setKey(key);
}

@Override
public GetEventImages setOauthToken(String oauthToken) {
return (GetEventImages) super.setOauthToken(oauthToken);
}

@Override
public GetEventImages setPrettyPrint(Boolean prettyPrint) {
return (GetEventImages) super.setPrettyPrint(prettyPrint);
}

@Override
public GetEventImages setQuotaUser(String quotaUser) {
return (GetEventImages) super.setQuotaUser(quotaUser);
}

@Override
public GetEventImages setUserIp(String userIp) {
return (GetEventImages) super.setUserIp(userIp);
}

@com.google.api.client.util.Key
private String eventid;

public String getEventid() {
return eventid;
}

public GetEventImages setEventid(String eventid) {
this.eventid = eventid;
return this;
}

/**
 * The cursor is opaque to this client. It is expected to come from a previous page's response and
 * is passed back unchanged.
 */
@com.google.api.client.util.Key
private String cursor;

public String getCursor() {
return cursor;
}

public GetEventImages setCursor(String cursor) {
this.cursor = cursor;
return this;
}

/**
 * A null limit omits the parameter and leaves the page size to the server.
 */
@com.google.api.client.util.Key
private Integer limit;

public Integer getLimit() {
return limit;
}

public GetEventImages setLimit(Integer limit) {
this.limit = limit;
return this;
}

@Override
public GetEventImages set(String parameterName, Object value) {
return (GetEventImages) super.set(parameterName, value);
}
}

public class GetEventMainImage extends BlobendpointRequest<Blob> {

private static final String REST_PATH = "event/images/main";

/**
* Create a request for the method "getEventMainImage".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetEventMainImage#execute()} method to invoke the remote operation.
*
* @param eventid
*/
protected GetEventMainImage(String eventid) {
super(Blobendpoint.this, "GET", REST_PATH, null, Blob.class);
// Returns a single Blob rather than a page, so there are no cursor or limit parameters.
this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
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
public GetEventMainImage setAlt(String alt) {
return (GetEventMainImage) super.setAlt(alt);
}

@Override
public GetEventMainImage setFields(String fields) {
return (GetEventMainImage) super.setFields(fields);
}

@Override
public GetEventMainImage setKey(String key) {
return (GetEventMainImage) super.setKey(key);
}

@Override
public GetEventMainImage setOauthToken(String oauthToken) {
return (GetEventMainImage) super.setOauthToken(oauthToken);
}

@Override
public GetEventMainImage setPrettyPrint(Boolean prettyPrint) {
return (GetEventMainImage) super.setPrettyPrint(prettyPrint);
}

@Override
public GetEventMainImage setQuotaUser(String quotaUser) {
return (GetEventMainImage) super.setQuotaUser(quotaUser);
}

@Override
public GetEventMainImage setUserIp(String userIp) {
return (GetEventMainImage) super.setUserIp(userIp);
}

@com.google.api.client.util.Key
private String eventid;

public String getEventid() {
return eventid;
}

public GetEventMainImage setEventid(String eventid) {
this.eventid = eventid;
return this;
}

@Override
public GetEventMainImage set(String parameterName, Object value) {
return (GetEventMainImage) super.set(parameterName, value);
}
}

public class GetEventVideos extends BlobendpointRequest<BlobCollection> {

private static final String REST_PATH = "event/videos";

/**
* Create a request for the method "getEventVideos".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetEventVideos#execute()} method to invoke the remote operation.
*
* @param eventid
*/
protected GetEventVideos(String eventid) {
super(Blobendpoint.this, "GET", REST_PATH, null, BlobCollection.class);
// Unlike the image lookups, video results come back as BlobCollection and this request has no
// paging parameters.
this.eventid = Preconditions.checkNotNull(eventid, "Required parameter eventid must be specified.");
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
public GetEventVideos setAlt(String alt) {
return (GetEventVideos) super.setAlt(alt);
}

@Override
public GetEventVideos setFields(String fields) {
return (GetEventVideos) super.setFields(fields);
}

@Override
public GetEventVideos setKey(String key) {
return (GetEventVideos) super.setKey(key);
}

@Override
public GetEventVideos setOauthToken(String oauthToken) {
return (GetEventVideos) super.setOauthToken(oauthToken);
}

@Override
public GetEventVideos setPrettyPrint(Boolean prettyPrint) {
return (GetEventVideos) super.setPrettyPrint(prettyPrint);
}

@Override
public GetEventVideos setQuotaUser(String quotaUser) {
return (GetEventVideos) super.setQuotaUser(quotaUser);
}

@Override
public GetEventVideos setUserIp(String userIp) {
return (GetEventVideos) super.setUserIp(userIp);
}

@com.google.api.client.util.Key
private String eventid;

public String getEventid() {
return eventid;
}

public GetEventVideos setEventid(String eventid) {
this.eventid = eventid;
return this;
}

@Override
public GetEventVideos set(String parameterName, Object value) {
return (GetEventVideos) super.set(parameterName, value);
}
}

public class GetUserImages extends BlobendpointRequest<BlobResponseWrapper> {

private static final String REST_PATH = "user/images";

/**
* Create a request for the method "getUserImages".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetUserImages#execute()} method to invoke the remote operation.
*
* @param userid
*/
protected GetUserImages(String userid) {
super(Blobendpoint.this, "GET", REST_PATH, null, BlobResponseWrapper.class);
// Same paging rules as GetEventImages, keyed by userid instead of eventid.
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
public GetUserImages setAlt(String alt) {
return (GetUserImages) super.setAlt(alt);
}

@Override
public GetUserImages setFields(String fields) {
return (GetUserImages) super.setFields(fields);
}

@Override
public GetUserImages setKey(String key) {
return (GetUserImages) super.setKey(key);
}

@Override
public GetUserImages setOauthToken(String oauthToken) {
return (GetUserImages) super.setOauthToken(oauthToken);
}

@Override
public GetUserImages setPrettyPrint(Boolean prettyPrint) {
return (GetUserImages) super.setPrettyPrint(prettyPrint);
}

@Override
public GetUserImages setQuotaUser(String quotaUser) {
return (GetUserImages) super.setQuotaUser(quotaUser);
}

@Override
public GetUserImages setUserIp(String userIp) {
return (GetUserImages) super.setUserIp(userIp);
}

@com.google.api.client.util.Key
private String userid;

public String getUserid() {
return userid;
}

public GetUserImages setUserid(String userid) {
this.userid = userid;
return this;
}

@com.google.api.client.util.Key
private String cursor;

public String getCursor() {
return cursor;
}

public GetUserImages setCursor(String cursor) {
this.cursor = cursor;
return this;
}

@com.google.api.client.util.Key
private Integer limit;

public Integer getLimit() {
return limit;
}

public GetUserImages setLimit(Integer limit) {
this.limit = limit;
return this;
}

@Override
public GetUserImages set(String parameterName, Object value) {
return (GetUserImages) super.set(parameterName, value);
}
}

public class GetUserMainImage extends BlobendpointRequest<Blob> {

private static final String REST_PATH = "user/images/main";

/**
* Create a request for the method "getUserMainImage".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link GetUserMainImage#execute()} method to invoke the remote operation.
*
* @param userid
*/
protected GetUserMainImage(String userid) {
super(Blobendpoint.this, "GET", REST_PATH, null, Blob.class);
// The single main image for a user. Null userid fails here before any request is built.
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
public GetUserMainImage setAlt(String alt) {
return (GetUserMainImage) super.setAlt(alt);
}

@Override
public GetUserMainImage setFields(String fields) {
return (GetUserMainImage) super.setFields(fields);
}

@Override
public GetUserMainImage setKey(String key) {
return (GetUserMainImage) super.setKey(key);
}

@Override
public GetUserMainImage setOauthToken(String oauthToken) {
return (GetUserMainImage) super.setOauthToken(oauthToken);
}

@Override
public GetUserMainImage setPrettyPrint(Boolean prettyPrint) {
return (GetUserMainImage) super.setPrettyPrint(prettyPrint);
}

@Override
public GetUserMainImage setQuotaUser(String quotaUser) {
return (GetUserMainImage) super.setQuotaUser(quotaUser);
}

@Override
public GetUserMainImage setUserIp(String userIp) {
return (GetUserMainImage) super.setUserIp(userIp);
}

@com.google.api.client.util.Key
private String userid;

public String getUserid() {
return userid;
}

public GetUserMainImage setUserid(String userid) {
this.userid = userid;
return this;
}

@Override
public GetUserMainImage set(String parameterName, Object value) {
return (GetUserMainImage) super.set(parameterName, value);
}
}

public class InsertBlob extends BlobendpointRequest<Blob> {

private static final String REST_PATH = "blob";

/**
* Create a request for the method "insertBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link InsertBlob#execute()} method to invoke the remote operation.
*
* @param content the {@link com.sydeto.endpoints.blobendpoint.model.Blob}
*/
protected InsertBlob(Blob content) {
// InsertBlob, UpdateBlob and ListBlob share the path "blob" and differ only by HTTP method (POST,
// PUT, GET). Changing the method string sends the call to a different operation.
super(Blobendpoint.this, "POST", REST_PATH, content, Blob.class);
}

@Override
public InsertBlob setAlt(String alt) {
return (InsertBlob) super.setAlt(alt);
}

@Override
public InsertBlob setFields(String fields) {
return (InsertBlob) super.setFields(fields);
}

@Override
public InsertBlob setKey(String key) {
return (InsertBlob) super.setKey(key);
}

@Override
public InsertBlob setOauthToken(String oauthToken) {
return (InsertBlob) super.setOauthToken(oauthToken);
}

@Override
public InsertBlob setPrettyPrint(Boolean prettyPrint) {
return (InsertBlob) super.setPrettyPrint(prettyPrint);
}

@Override
public InsertBlob setQuotaUser(String quotaUser) {
return (InsertBlob) super.setQuotaUser(quotaUser);
}

@Override
public InsertBlob setUserIp(String userIp) {
return (InsertBlob) super.setUserIp(userIp);
}

@Override
public InsertBlob set(String parameterName, Object value) {
return (InsertBlob) super.set(parameterName, value);
}
}

public class ListBlob extends BlobendpointRequest<CollectionResponseBlob> {

private static final String REST_PATH = "blob";

/**
* Create a request for the method "listBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link ListBlob#execute()} method to invoke the remote operation.
*/
protected ListBlob() {
super(Blobendpoint.this, "GET", REST_PATH, null, CollectionResponseBlob.class);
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
public ListBlob setAlt(String alt) {
return (ListBlob) super.setAlt(alt);
}

@Override
public ListBlob setFields(String fields) {
return (ListBlob) super.setFields(fields);
}

@Override
public ListBlob setKey(String key) {
return (ListBlob) super.setKey(key);
}

@Override
public ListBlob setOauthToken(String oauthToken) {
return (ListBlob) super.setOauthToken(oauthToken);
}

@Override
public ListBlob setPrettyPrint(Boolean prettyPrint) {
return (ListBlob) super.setPrettyPrint(prettyPrint);
}

@Override
public ListBlob setQuotaUser(String quotaUser) {
return (ListBlob) super.setQuotaUser(quotaUser);
}

@Override
public ListBlob setUserIp(String userIp) {
return (ListBlob) super.setUserIp(userIp);
}

@com.google.api.client.util.Key
private String cursor;

public String getCursor() {
return cursor;
}

public ListBlob setCursor(String cursor) {
this.cursor = cursor;
return this;
}

@com.google.api.client.util.Key
private Integer limit;

public Integer getLimit() {
return limit;
}

public ListBlob setLimit(Integer limit) {
this.limit = limit;
return this;
}

@Override
public ListBlob set(String parameterName, Object value) {
return (ListBlob) super.set(parameterName, value);
}
}

public class RemoveBlob extends BlobendpointRequest<Void> {

/**
 * Both userid and id are path segments. A null in either one makes the URL unbuildable, which is
 * why the constructor checks both.
 */
private static final String REST_PATH = "blob/{userid}/{id}";

/**
* Create a request for the method "removeBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link RemoveBlob#execute()} method to invoke the remote operation.
*
* @param userid
* @param id
*/
protected RemoveBlob(String userid, Long id) {
// Void as the response type means no response body is parsed. execute() returns null when the call
// succeeds.
super(Blobendpoint.this, "DELETE", REST_PATH, null, Void.class);
this.userid = Preconditions.checkNotNull(userid, "Required parameter userid must be specified.");
this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
}

@Override
public RemoveBlob setAlt(String alt) {
return (RemoveBlob) super.setAlt(alt);
}

@Override
public RemoveBlob setFields(String fields) {
return (RemoveBlob) super.setFields(fields);
}

@Override
public RemoveBlob setKey(String key) {
return (RemoveBlob) super.setKey(key);
}

@Override
public RemoveBlob setOauthToken(String oauthToken) {
return (RemoveBlob) super.setOauthToken(oauthToken);
}

@Override
public RemoveBlob setPrettyPrint(Boolean prettyPrint) {
return (RemoveBlob) super.setPrettyPrint(prettyPrint);
}

@Override
public RemoveBlob setQuotaUser(String quotaUser) {
return (RemoveBlob) super.setQuotaUser(quotaUser);
}

@Override
public RemoveBlob setUserIp(String userIp) {
return (RemoveBlob) super.setUserIp(userIp);
}

@com.google.api.client.util.Key
private String userid;

public String getUserid() {
return userid;
}

public RemoveBlob setUserid(String userid) {
this.userid = userid;
return this;
}

@com.google.api.client.util.Key
private Long id;

public Long getId() {
return id;
}

public RemoveBlob setId(Long id) {
this.id = id;
return this;
}

@Override
public RemoveBlob set(String parameterName, Object value) {
return (RemoveBlob) super.set(parameterName, value);
}
}

public class UpdateBlob extends BlobendpointRequest<Blob> {

private static final String REST_PATH = "blob";

/**
* Create a request for the method "updateBlob".
*
* This request holds the parameters needed by the the blobendpoint server. After setting any optional
* parameters, call the {@link UpdateBlob#execute()} method to invoke the remote operation.
*
* @param content the {@link com.sydeto.endpoints.blobendpoint.model.Blob}
*/
protected UpdateBlob(Blob content) {
// The content object is serialized as the JSON body with the PUT. Which stored blob is updated
// therefore depends on the identifying fields inside content, since the path holds no id.
super(Blobendpoint.this, "PUT", REST_PATH, content, Blob.class);
}

@Override
public UpdateBlob setAlt(String alt) {
return (UpdateBlob) super.setAlt(alt);
}

@Override
public UpdateBlob setFields(String fields) {
return (UpdateBlob) super.setFields(fields);
}

@Override
public UpdateBlob setKey(String key) {
return (UpdateBlob) super.setKey(key);
}

@Override
public UpdateBlob setOauthToken(String oauthToken) {
return (UpdateBlob) super.setOauthToken(oauthToken);
}

@Override
public UpdateBlob setPrettyPrint(Boolean prettyPrint) {
return (UpdateBlob) super.setPrettyPrint(prettyPrint);
}

@Override
public UpdateBlob setQuotaUser(String quotaUser) {
return (UpdateBlob) super.setQuotaUser(quotaUser);
}

@Override
public UpdateBlob setUserIp(String userIp) {
return (UpdateBlob) super.setUserIp(userIp);
}

@Override
public UpdateBlob set(String parameterName, Object value) {
return (UpdateBlob) super.set(parameterName, value);
}
}

}
