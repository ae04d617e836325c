package com.sydeto.endpoints.actionlogendpoint;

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
import com.sydeto.endpoints.actionlogendpoint.model.ActionLog;
import com.sydeto.endpoints.actionlogendpoint.model.ActionLogResponseWrapper;
import com.sydeto.endpoints.actionlogendpoint.model.CollectionResponseActionLog;

import java.io.IOException;

/**
 * Service definition for Actionlogendpoint (v1).
 * <p>
 * This service uses {@link ActionlogendpointRequestInitializer} to initialize
 * global parameters via its {@link Builder}.
 * </p>
 */
public class Actionlogendpoint extends AbstractGoogleJsonClient {

	static {
		// This check runs once when the class is loaded, so any use of the client fails fast with
		// an IllegalStateException if the google-api-client on the classpath is not a 1.x release
		// of at least 1.15. A 2.x major version is also rejected, because the major version must
		// equal 1.
		Preconditions
				.checkState(
						GoogleUtils.MAJOR_VERSION == 1
								&& GoogleUtils.MINOR_VERSION >= 15,
						"You are currently running with version %s of google-api-client. "
								+ "You need at least version 1.15 of google-api-client to run version "
								+ "1.18.0-rc of the actionlogendpoint library.",
						GoogleUtils.VERSION);
	}

	/**
	 * The default encoded root URL of the service.
	 */
	public static final String DEFAULT_ROOT_URL = "https://app-backend.example/_ah/api/";

	/**
	 * The default encoded service path of the service.
	 */
	public static final String DEFAULT_SERVICE_PATH = "actionlogendpoint/v1/";

	/**
	 * The default encoded base URL of the service.
	 */
	public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL
			+ DEFAULT_SERVICE_PATH;

	/**
	 * Constructor.
	 *
	 * <p>
	 * Use {@link Builder} if you need to specify any of the optional
	 * parameters.
	 * </p>
	 *
	 */
	public Actionlogendpoint(HttpTransport transport,
			JsonFactory jsonFactory,
			HttpRequestInitializer httpRequestInitializer) {
		// Delegates to the Builder, so this constructor always uses DEFAULT_ROOT_URL and
		// DEFAULT_SERVICE_PATH. To reach another server, build through Builder.setRootUrl instead.
		this(new Builder(transport, jsonFactory,
				httpRequestInitializer));
	}

	/**
	 * @param builder
	 *            builder
	 */
	Actionlogendpoint(Builder builder) {
		super(builder);
	}

	/**
	 * This override only calls super. It is the single place where every request made by this
	 * client passes through, including the request initializer set on the Builder.
	 */
	@Override
	protected void initialize(
			AbstractGoogleClientRequest<?> httpClientRequest)
			throws IOException {
		super.initialize(httpClientRequest);
	}

	/**
	 * Create a request for the method "getActionLog".
	 *
	 * This request holds the parameters needed by the actionlogendpoint server.
	 * After setting any optional parameters, call the
	 * {@link GetActionLog#execute()} method to invoke the remote operation.
	 *
	 * @param id
	 * @return the request
	 */
	public GetActionLog getActionLog(Long id) throws IOException {
		// The request constructors require initialize to run right after construction. Every
		// factory method here keeps that order (construct, then initialize, then return), so
		// callers should obtain requests through these methods rather than the constructors.
		GetActionLog result = new GetActionLog(id);
		initialize(result);
		return result;
	}

	public class GetActionLog extends
			ActionlogendpointRequest<ActionLog> {

		private static final String REST_PATH = "actionlog/{id}";

		/**
		 * Create a request for the method "getActionLog".
		 *
		 * This request holds the parameters needed by the the actionlogendpoint
		 * server. After setting any optional parameters, call the
		 * {@link GetActionLog#execute()} method to invoke the remote operation.
		 * <p>
		 * {@link GetActionLog#initialize(
		 *com.google.api.client.googleapis.services.
		 *AbstractGoogleClientRequest)}
		 *must
		 * be called to initialize this instance immediately after invoking the
		 * constructor.
		 * </p>
		 *
		 * @param id
		 */
		protected GetActionLog(Long id) {
			// A null request body is passed because a GET carries no content. ActionLog.class is
			// the type the JSON response is parsed into.
			super(Actionlogendpoint.this, "GET", REST_PATH, null,
					ActionLog.class);
			// A null id fails here with a NullPointerException carrying this message, before any
			// request is built. setId, however, does not repeat the check, so a later setId(null)
			// is allowed.
			this.id = Preconditions.checkNotNull(id,
					"Required parameter id must be specified.");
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
		public GetActionLog setAlt(String alt) {
			return (GetActionLog) super.setAlt(alt);
		}

		@Override
		public GetActionLog setFields(String fields) {
			return (GetActionLog) super.setFields(fields);
		}

		@Override
		public GetActionLog setKey(String key) {
			return (GetActionLog) super.setKey(key);
		}

		@Override
		public GetActionLog setOauthToken(String oauthToken) {
			return (GetActionLog) super.setOauthToken(oauthToken);
		}

		@Override
		public GetActionLog setPrettyPrint(Boolean prettyPrint) {
			return (GetActionLog) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public GetActionLog setQuotaUser(String quotaUser) {
			return (GetActionLog) super.setQuotaUser(quotaUser);
		}

		@Override
		public GetActionLog setUserIp(String userIp) {
			return (GetActionLog) super.setUserIp(userIp);
		}

		/**
		 * The field name id is what the {id} placeholder in REST_PATH binds to. Renaming the field
		 * breaks the path expansion.
		 */
		@Key
		private Long id;

		public Long getId() {
			return id;
		}

		public GetActionLog setId(Long id) {
			this.id = id;
			return this;
		}

		@Override
		public GetActionLog set(String parameterName,
				Object value) {
			return (GetActionLog) super.set(parameterName, value);
		}
	}

	/**
	 * Create a request for the method "insertActionLog".
	 *
	 * This request holds the parameters needed by the actionlogendpoint server.
	 * After setting any optional parameters, call the
	 * {@link InsertActionLog#execute()} method to invoke the remote operation.
	 *
	 * @param content
	 *            the {@link ActionLog}
	 * @return the request
	 */
	public InsertActionLog insertActionLog(ActionLog content)
			throws IOException {
		InsertActionLog result = new InsertActionLog(content);
		initialize(result);
		return result;
	}

	/**
	 * Issues a POST on actionlog with the given ActionLog serialized as the JSON body. The
	 * server's ActionLog is parsed as the result.
	 */
	public class InsertActionLog extends
			ActionlogendpointRequest<ActionLog> {

		private static final String REST_PATH = "actionlog";

		/**
		 * Create a request for the method "insertActionLog".
		 *
		 * This request holds the parameters needed by the the actionlogendpoint
		 * server. After setting any optional parameters, call the
		 * {@link InsertActionLog#execute()} method to invoke the remote
		 * operation.
		 * <p>
		 * {@link InsertActionLog#initialize(
		 *com.google.api.client.googleapis.services.
		 *AbstractGoogleClientRequest)}
		 *must
		 * be called to initialize this instance immediately after invoking the
		 * constructor.
		 * </p>
		 *
		 * @param content
		 *            the {@link ActionLog}
		 */
		protected InsertActionLog(ActionLog content) {
			// The content is not checked for null here; a null body simply sends no content.
			super(Actionlogendpoint.this, "POST", REST_PATH,
					content, ActionLog.class);
		}

		@Override
		public InsertActionLog setAlt(String alt) {
			return (InsertActionLog) super.setAlt(alt);
		}

		@Override
		public InsertActionLog setFields(String fields) {
			return (InsertActionLog) super.setFields(fields);
		}

		@Override
		public InsertActionLog setKey(String key) {
			return (InsertActionLog) super.setKey(key);
		}

		@Override
		public InsertActionLog setOauthToken(String oauthToken) {
			return (InsertActionLog) super.setOauthToken(oauthToken);
		}

		@Override
		public InsertActionLog setPrettyPrint(Boolean prettyPrint) {
			return (InsertActionLog) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public InsertActionLog setQuotaUser(String quotaUser) {
			return (InsertActionLog) super.setQuotaUser(quotaUser);
		}

		@Override
		public InsertActionLog setUserIp(String userIp) {
			return (InsertActionLog) super.setUserIp(userIp);
		}

		@Override
		public InsertActionLog set(String parameterName,
				Object value) {
			return (InsertActionLog) super.set(parameterName, value);
		}
	}

	/**
	 * Create a request for the method "listActionLog".
	 *
	 * This request holds the parameters needed by the actionlogendpoint server.
	 * After setting any optional parameters, call the
	 * {@link ListActionLog#execute()} method to invoke the remote operation.
	 *
	 * @return the request
	 */
	public ListActionLog listActionLog() throws IOException {
		ListActionLog result = new ListActionLog();
		initialize(result);
		return result;
	}

	/**
	 * Issues a GET on actionlog for a page of logs. The optional cursor and limit go out as query
	 * parameters, and a field left null is not sent.
	 */
	public class ListActionLog extends
			ActionlogendpointRequest<CollectionResponseActionLog> {

		private static final String REST_PATH = "actionlog";

		/**
		 * Create a request for the method "listActionLog".
		 *
		 * This request holds the parameters needed by the the actionlogendpoint
		 * server. After setting any optional parameters, call the
		 * {@link ListActionLog#execute()} method to invoke the remote operation.
		 * <p>
		 * {@link ListActionLog#initialize(
		 *com.google.api.client.googleapis.services.
		 *AbstractGoogleClientRequest)}
		 *must
		 * be called to initialize this instance immediately after invoking the
		 * constructor.
		 * </p>
		 */
		protected ListActionLog() {
			// The response is parsed as CollectionResponseActionLog rather than ActionLog, because
			// this call returns a collection.
			super(Actionlogendpoint.this, "GET", REST_PATH, null,
					CollectionResponseActionLog.class);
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
		public ListActionLog setAlt(String alt) {
			return (ListActionLog) super.setAlt(alt);
		}

		@Override
		public ListActionLog setFields(String fields) {
			return (ListActionLog) super.setFields(fields);
		}

		@Override
		public ListActionLog setKey(String key) {
			return (ListActionLog) super.setKey(key);
		}

		@Override
		public ListActionLog setOauthToken(String oauthToken) {
			return (ListActionLog) super.setOauthToken(oauthToken);
		}

		@Override
		public ListActionLog setPrettyPrint(Boolean prettyPrint) {
			return (ListActionLog) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public ListActionLog setQuotaUser(String quotaUser) {
			return (ListActionLog) super.setQuotaUser(quotaUser);
		}

		@Override
		public ListActionLog setUserIp(String userIp) {
			return (ListActionLog) super.setUserIp(userIp);
		}

		/**
		 * This is the paging position for the next page. Leaving it null requests the first page.
		 */
		@Key
		private String cursor;

		public String getCursor() {
			return cursor;
		}

		public ListActionLog setCursor(String cursor) {
			this.cursor = cursor;
			return this;
		}

		/**
		 * This is the page size. Leaving it null leaves the size to the server.
		 */
		@Key
		private Integer limit;

		public Integer getLimit() {
			return limit;
		}

		public ListActionLog setLimit(Integer limit) {
			this.limit = limit;
			return this;
		}

		@Override
		public ListActionLog set(String parameterName,
				Object value) {
			return (ListActionLog) super.set(parameterName, value);
		}
	}

	/**
	 * Create a request for the method "listFolloweesActionLog".
	 *
	 * This request holds the parameters needed by the actionlogendpoint server.
	 * After setting any optional parameters, call the
	 * {@link ListFolloweesActionLog#execute()} method to invoke the remote
	 * operation.
	 *
	 * @param userid
	 * @return the request
	 */
	public ListFolloweesActionLog listFolloweesActionLog(String userid)
			throws IOException {
		ListFolloweesActionLog result = new ListFolloweesActionLog(
				userid);
		initialize(result);
		return result;
	}

	/**
	 * Issues a GET on newsfeed, not under actionlog. userid, cursor and limit are all sent as
	 * query parameters, because the path template has no placeholders.
	 */
	public class ListFolloweesActionLog extends
			ActionlogendpointRequest<ActionLogResponseWrapper> {

		private static final String REST_PATH = "newsfeed";

		/**
		 * Create a request for the method "listFolloweesActionLog".
		 *
		 * This request holds the parameters needed by the the actionlogendpoint
		 * server. After setting any optional parameters, call the
		 * {@link ListFolloweesActionLog#execute()} method to invoke the remote
		 * operation. <p> {@link ListFolloweesActionLog#
		 *initialize(com.google.api.client.
		 *googleapis.services.AbstractGoogleClientRequest)} must be called to
		 * initialize this instance immediately after invoking the constructor.
		 * </p>
		 *
		 * @param userid
		 */
		protected ListFolloweesActionLog(String userid) {
			// The response is parsed into ActionLogResponseWrapper, which differs from the types
			// used by the other list call.
			super(Actionlogendpoint.this, "GET", REST_PATH, null,
					ActionLogResponseWrapper.class);
			// userid is required at construction, and a null fails with this message. setUserid
			// does not re-check it.
			this.userid = Preconditions.checkNotNull(userid,
					"Required parameter userid must be specified.");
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
		public ListFolloweesActionLog setAlt(String alt) {
			return (ListFolloweesActionLog) super.setAlt(alt);
		}

		@Override
		public ListFolloweesActionLog setFields(String fields) {
			return (ListFolloweesActionLog) super.setFields(fields);
		}

		@Override
		public ListFolloweesActionLog setKey(String key) {
			return (ListFolloweesActionLog) super.setKey(key);
		}

		@Override
		public ListFolloweesActionLog setOauthToken(String oauthToken) {
			return (ListFolloweesActionLog) super.setOauthToken(oauthToken);
		}

		@Override
		public ListFolloweesActionLog setPrettyPrint(Boolean prettyPrint) {
			return (ListFolloweesActionLog) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public ListFolloweesActionLog setQuotaUser(String quotaUser) {
			return (ListFolloweesActionLog) super.setQuotaUser(quotaUser);
		}

		@Override
		public ListFolloweesActionLog setUserIp(String userIp) {
			return (ListFolloweesActionLog) super.setUserIp(userIp);
		}

		@Key
		private String userid;

		public String getUserid() {
			return userid;
		}

		public ListFolloweesActionLog setUserid(String userid) {
			this.userid = userid;
			return this;
		}

		@Key
		private String cursor;

		public String getCursor() {
			return cursor;
		}

		public ListFolloweesActionLog setCursor(String cursor) {
			this.cursor = cursor;
			return this;
		}

		@Key
		private Integer limit;

		public Integer getLimit() {
			return limit;
		}

		public ListFolloweesActionLog setLimit(Integer limit) {
			this.limit = limit;
			return this;
		}

		@Override
		public ListFolloweesActionLog set(String parameterName,
				Object value) {
			return (ListFolloweesActionLog) super.set(parameterName,
					value);
		}
	}

	/**
	 * Create a request for the method "updateActionLog".
	 *
	 * This request holds the parameters needed by the actionlogendpoint server.
	 * After setting any optional parameters, call the
	 * {@link UpdateActionLog#execute()} method to invoke the remote operation.
	 *
	 * @param content
	 *            the {@link ActionLog}
	 * @return the request
	 */
	public UpdateActionLog updateActionLog(ActionLog content)
			throws IOException {
		UpdateActionLog result = new UpdateActionLog(content);
		initialize(result);
		return result;
	}

	/**
	 * Issues a PUT on the same actionlog path that insert uses. Only the HTTP method tells the two
	 * calls apart, and the record to update is identified inside the body.
	 */
	public class UpdateActionLog extends
			ActionlogendpointRequest<ActionLog> {

		private static final String REST_PATH = "actionlog";

		/**
		 * Create a request for the method "updateActionLog".
		 *
		 * This request holds the parameters needed by the the actionlogendpoint
		 * server. After setting any optional parameters, call the
		 * {@link UpdateActionLog#execute()} method to invoke the remote
		 * operation. <p> {@link UpdateActionLog#initialize(
		 *com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
		 *     must be called to initialize this instance immediately after
		 * invoking the constructor. </p>
		 *
		 * @param content
		 *            the {@link ActionLog}
		 */
		protected UpdateActionLog(ActionLog content) {
			// Like insert, this call does no null check on content.
			super(Actionlogendpoint.this, "PUT", REST_PATH,
					content, ActionLog.class);
		}

		@Override
		public UpdateActionLog setAlt(String alt) {
			return (UpdateActionLog) super.setAlt(alt);
		}

		@Override
		public UpdateActionLog setFields(String fields) {
			return (UpdateActionLog) super.setFields(fields);
		}

		@Override
		public UpdateActionLog setKey(String key) {
			return (UpdateActionLog) super.setKey(key);
		}

		@Override
		public UpdateActionLog setOauthToken(String oauthToken) {
			return (UpdateActionLog) super.setOauthToken(oauthToken);
		}

		@Override
		public UpdateActionLog setPrettyPrint(Boolean prettyPrint) {
			return (UpdateActionLog) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public UpdateActionLog setQuotaUser(String quotaUser) {
			return (UpdateActionLog) super.setQuotaUser(quotaUser);
		}

		@Override
		public UpdateActionLog setUserIp(String userIp) {
			return (UpdateActionLog) super.setUserIp(userIp);
		}

		@Override
		public UpdateActionLog set(String parameterName,
				Object value) {
			return (UpdateActionLog) super.set(parameterName, value);
		}
	}

	/**
	 * Builder for {@link Actionlogendpoint}.
	 */
	public static final class Builder extends
			AbstractGoogleJsonClient.Builder {

		/**
		 *
		 * @param transport
		 *            HTTP transport
		 * @param jsonFactory
		 *            JSON factory
		 * @param httpRequestInitializer
		 *            HTTP request initializer or {@code null} for none
		 */
		public Builder(HttpTransport transport,
				JsonFactory jsonFactory,
				HttpRequestInitializer httpRequestInitializer) {
			// The last argument (false) leaves the checks for pattern and required parameters
			// enabled. The setSuppress* methods below can turn them off.
			super(transport, jsonFactory, DEFAULT_ROOT_URL,
					DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
		}

		/** Builds a new instance of {@link Actionlogendpoint}. */
		@Override
		public Actionlogendpoint build() {
			return new Actionlogendpoint(this);
		}

		@Override
		public Builder setRootUrl(String rootUrl) {
			// Each override repeats the super call and casts the result, so chained calls keep the
			// Builder type. The cast holds because super returns this.
			return (Builder) super.setRootUrl(rootUrl);
		}

		@Override
		public Builder setServicePath(String servicePath) {
			return (Builder) super.setServicePath(servicePath);
		}

		@Override
		public Builder setHttpRequestInitializer(
				HttpRequestInitializer httpRequestInitializer) {
			return (Builder) super
					.setHttpRequestInitializer(httpRequestInitializer);
		}

		@Override
		public Builder setApplicationName(String applicationName) {
			return (Builder) super.setApplicationName(applicationName);
		}

		@Override
		public Builder setSuppressPatternChecks(
				boolean suppressPatternChecks) {
			return (Builder) super
					.setSuppressPatternChecks(suppressPatternChecks);
		}

		@Override
		public Builder setSuppressRequiredParameterChecks(
				boolean suppressRequiredParameterChecks) {
			return (Builder) super
					.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
		}

		@Override
		public Builder setSuppressAllChecks(
				boolean suppressAllChecks) {
			return (Builder) super.setSuppressAllChecks(suppressAllChecks);
		}

		/**
		 * Set the
		 * {@link ActionlogendpointRequestInitializer}.
		 */
		public Builder setActionlogendpointRequestInitializer(
						ActionlogendpointRequestInitializer actionlogendpointRequestInitializer) {
			// This sets the same single request initializer as setGoogleClientRequestInitializer,
			// so whichever of the two is called last replaces the other.
			return (Builder) super
					.setGoogleClientRequestInitializer(actionlogendpointRequestInitializer);
		}

		@Override
		public Builder setGoogleClientRequestInitializer(
				GoogleClientRequestInitializer googleClientRequestInitializer) {
			return (Builder) super
					.setGoogleClientRequestInitializer(googleClientRequestInitializer);
		}
	}
}
