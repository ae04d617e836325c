package com.sydeto.endpoints.tutorialendpoint;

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
import com.sydeto.endpoints.tutorialendpoint.model.CollectionResponseTutorial;
import com.sydeto.endpoints.tutorialendpoint.model.Tutorial;

import java.io.IOException;

/**
 * Service definition for Tutorialendpoint (v1).
 *
 * <p>
 * This service uses {@link TutorialendpointRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class Tutorialendpoint extends AbstractGoogleJsonClient {

	static {
		// Runs once when the class loads and throws IllegalStateException if the client library is
		// not 1.x with x at least 15, so a mismatched library fails at once instead of at the
		// first call.
		Preconditions.checkState(
				GoogleUtils.MAJOR_VERSION == 1 &&
				GoogleUtils.MINOR_VERSION >= 15,
				"You are currently running with version %s of google-api-client. " +
				"You need at least version 1.15 of google-api-client to run version " +
				"1.18.0-rc of the tutorialendpoint library.", GoogleUtils.VERSION);
	}

	/**
	 * The default encoded root URL of the service.
	 */
	public static final String DEFAULT_ROOT_URL = "https://appbackend.example/_ah/api/";

	/**
	 * The default encoded service path of the service.
	 */
	public static final String DEFAULT_SERVICE_PATH = "tutorialendpoint/v1/";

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
	 * @param transport
	 *            HTTP transport, which should normally be:
	 *            <ul>
	 *            <li>Google App Engine:
	 *            {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
	 *            <li>Android: {@code newCompatibleTransport} from
	 *            {@code com.google.api.client.extensions.android2.AndroidHttp}</li>
	 *            <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
	 *            </li>
	 *            </ul>
	 * @param jsonFactory
	 *            JSON factory, which may be:
	 *            <ul>
	 *            <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
	 *            <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
	 *            <li>Android Honeycomb or higher:
	 *            {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
	 *            </ul>
	 * @param httpRequestInitializer
	 *            HTTP request initializer or {@code null} for none
	 */
	public Tutorialendpoint(HttpTransport transport, JsonFactory jsonFactory,
			HttpRequestInitializer httpRequestInitializer) {
		// Delegates to the Builder so both construction paths get the default root URL and service
		// path.
		this(new Builder(transport, jsonFactory, httpRequestInitializer));
	}

	/**
	 * @param builder
	 *            builder
	 */
	Tutorialendpoint(Builder builder) {
		// The Builder carries transport, JSON factory, URLs and initializers; the client keeps
		// them from here on.
		super(builder);
	}

	@Override
	protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
		// Every request built by the factory methods below passes through here before it is
		// returned, so global request setup belongs in this override.
		super.initialize(httpClientRequest);
	}

	/**
	 * Create a request for the method "tutorial.get".
	 *
	 * This request holds the parameters needed by the tutorialendpoint server. After setting any
	 * optional parameters, call the {@link GetTutorial#execute()} method to invoke the remote
	 * operation.
	 *
	 * @param id
	 * @return the request
	 */
	public GetTutorial getTutorial(Long id) throws IOException {
		// Construction throws NullPointerException on a null id before initialize runs.
		GetTutorial result = new GetTutorial(id);
		initialize(result);
		return result;
	}

	/**
	 * Request for GET tutorial/{id}, parsed into a Tutorial.
	 */
	public class GetTutorial extends TutorialendpointRequest<Tutorial> {

		private static final String REST_PATH = "tutorial/{id}";

		/**
		 * Create a request for the method "tutorial.get".
		 *
		 * This request holds the parameters needed by the tutorialendpoint server. After setting
		 * any optional parameters, call the {@link GetTutorial#execute()} method to invoke the
		 * remote operation.
		 *
		 * @param id
		 */
		protected GetTutorial(Long id) {
			// The {id} in the path is filled from the id field marked with Key.
			super(Tutorialendpoint.this, "GET", REST_PATH, null, Tutorial.class);
			// Only the constructor checks id; setId accepts null afterwards, which leaves the path
			// variable unfilled.
			this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
		}

		@Override
		public HttpResponse executeUsingHead() throws IOException {
			// Overridden only to make HEAD public, since GET requests can also be sent as HEAD.
			return super.executeUsingHead();
		}

		@Override
		public HttpRequest buildHttpRequestUsingHead() throws IOException {
			return super.buildHttpRequestUsingHead();
		}

		@Override
		public GetTutorial setAlt(String alt) {
			return (GetTutorial) super.setAlt(alt);
		}

		@Override
		public GetTutorial setFields(String fields) {
			return (GetTutorial) super.setFields(fields);
		}

		@Override
		public GetTutorial setKey(String key) {
			return (GetTutorial) super.setKey(key);
		}

		@Override
		public GetTutorial setOauthToken(String oauthToken) {
			return (GetTutorial) super.setOauthToken(oauthToken);
		}

		@Override
		public GetTutorial setPrettyPrint(Boolean prettyPrint) {
			return (GetTutorial) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public GetTutorial setQuotaUser(String quotaUser) {
			return (GetTutorial) super.setQuotaUser(quotaUser);
		}

		@Override
		public GetTutorial setUserIp(String userIp) {
			return (GetTutorial) super.setUserIp(userIp);
		}

		@Key
		private Long id;

		public Long getId() {
			return id;
		}

		public GetTutorial setId(Long id) {
			this.id = id;
			return this;
		}

		@Override
		public GetTutorial set(String parameterName, Object value) {
			return (GetTutorial) super.set(parameterName, value);
		}
	}

	/**
	 * Create a request for the method "tutorial.insert".
	 *
	 * This request holds the parameters needed by the tutorialendpoint server. After setting any
	 * optional parameters, call the {@link InsertTutorial#execute()} method to invoke the remote
	 * operation.
	 *
	 * @param content
	 *            the {@link com.sydeto.endpoints.tutorialendpoint.model.Tutorial}
	 * @return the request
	 */
	public InsertTutorial insertTutorial(Tutorial content) throws IOException {
		// A null content is passed on unchecked and means a POST with no body.
		InsertTutorial result = new InsertTutorial(content);
		initialize(result);
		return result;
	}

	/**
	 * Request for POST tutorial with the Tutorial as JSON body; the server's copy is parsed back
	 * into a Tutorial.
	 */
	public class InsertTutorial extends TutorialendpointRequest<Tutorial> {

		private static final String REST_PATH = "tutorial";

		/**
		 * Create a request for the method "tutorial.insert".
		 *
		 * This request holds the parameters needed by the tutorialendpoint server. After
		 * setting any optional parameters, call the {@link InsertTutorial#execute()} method to
		 * invoke the remote operation.
		 *
		 * @param content
		 *            the
		 *            {@link com.sydeto.endpoints.tutorialendpoint.model.Tutorial}
		 */
		protected InsertTutorial(Tutorial content) {
			super(Tutorialendpoint.this, "POST", REST_PATH, content, Tutorial.class);
		}

		@Override
		public InsertTutorial setAlt(String alt) {
			return (InsertTutorial) super.setAlt(alt);
		}

		@Override
		public InsertTutorial setFields(String fields) {
			return (InsertTutorial) super.setFields(fields);
		}

		@Override
		public InsertTutorial setKey(String key) {
			return (InsertTutorial) super.setKey(key);
		}

		@Override
		public InsertTutorial setOauthToken(String oauthToken) {
			return (InsertTutorial) super.setOauthToken(oauthToken);
		}

		@Override
		public InsertTutorial setPrettyPrint(Boolean prettyPrint) {
			return (InsertTutorial) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public InsertTutorial setQuotaUser(String quotaUser) {
			return (InsertTutorial) super.setQuotaUser(quotaUser);
		}

		@Override
		public InsertTutorial setUserIp(String userIp) {
			return (InsertTutorial) super.setUserIp(userIp);
		}

		@Override
		public InsertTutorial set(String parameterName, Object value) {
			return (InsertTutorial) super.set(parameterName, value);
		}
	}

	/**
	 * Create a request for the method "tutorial.list".
	 *
	 * This request holds the parameters needed by the tutorialendpoint server. After setting any
	 * optional parameters, call the {@link ListTutorial#execute()} method to invoke the remote
	 * operation.
	 *
	 * @return the request
	 */
	public ListTutorial listTutorial() throws IOException {
		ListTutorial result = new ListTutorial();
		initialize(result);
		return result;
	}

	/**
	 * Request for GET tutorial returning one page; follow pages by passing the returned
	 * nextPageToken as cursor.
	 */
	public class ListTutorial extends TutorialendpointRequest<CollectionResponseTutorial> {

		private static final String REST_PATH = "tutorial";

		/**
		 * Create a request for the method "tutorial.list".
		 *
		 * This request holds the parameters needed by the tutorialendpoint server. After setting
		 * any optional parameters, call the {@link ListTutorial#execute()} method to invoke the
		 * remote operation.
		 */
		protected ListTutorial() {
			super(Tutorialendpoint.this, "GET", REST_PATH, null, CollectionResponseTutorial.class);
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
		public ListTutorial setAlt(String alt) {
			return (ListTutorial) super.setAlt(alt);
		}

		@Override
		public ListTutorial setFields(String fields) {
			return (ListTutorial) super.setFields(fields);
		}

		@Override
		public ListTutorial setKey(String key) {
			return (ListTutorial) super.setKey(key);
		}

		@Override
		public ListTutorial setOauthToken(String oauthToken) {
			return (ListTutorial) super.setOauthToken(oauthToken);
		}

		@Override
		public ListTutorial setPrettyPrint(Boolean prettyPrint) {
			return (ListTutorial) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public ListTutorial setQuotaUser(String quotaUser) {
			return (ListTutorial) super.setQuotaUser(quotaUser);
		}

		@Override
		public ListTutorial setUserIp(String userIp) {
			return (ListTutorial) super.setUserIp(userIp);
		}

		/**
		 * Sent as the query parameter cursor; null omits it and asks for the first page.
		 */
		@Key
		private String cursor;

		public String getCursor() {
			return cursor;
		}

		public ListTutorial setCursor(String cursor) {
			this.cursor = cursor;
			return this;
		}

		/**
		 * Sent as the query parameter limit; null omits it and leaves page size to the server.
		 */
		@Key
		private Integer limit;

		public Integer getLimit() {
			return limit;
		}

		public ListTutorial setLimit(Integer limit) {
			this.limit = limit;
			return this;
		}

		@Override
		public ListTutorial set(String parameterName, Object value) {
			return (ListTutorial) super.set(parameterName, value);
		}
	}

	/**
	 * Create a request for the method "tutorial.remove".
	 *
	 * This request holds the parameters needed by the tutorialendpoint server. After setting any
	 * optional parameters, call the {@link RemoveTutorial#execute()} method to invoke the remote
	 * operation.
	 *
	 * @param id
	 * @return the request
	 */
	public RemoveTutorial removeTutorial(Long id) throws IOException {
		RemoveTutorial result = new RemoveTutorial(id);
		initialize(result);
		return result;
	}

	/**
	 * Request for DELETE tutorial/{id}; the response class is Void, so no body is parsed.
	 */
	public class RemoveTutorial extends TutorialendpointRequest<Void> {

		private static final String REST_PATH = "tutorial/{id}";

		/**
		 * Create a request for the method "tutorial.remove".
		 *
		 * This request holds the parameters needed by the tutorialendpoint server. After setting
		 * any optional parameters, call the {@link RemoveTutorial#execute()} method to invoke the
		 * remote operation.
		 *
		 * @param id
		 */
		protected RemoveTutorial(Long id) {
			// No executeUsingHead override here, as a DELETE has no HEAD form.
			super(Tutorialendpoint.this, "DELETE", REST_PATH, null, Void.class);
			this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
		}

		@Override
		public RemoveTutorial setAlt(String alt) {
			return (RemoveTutorial) super.setAlt(alt);
		}

		@Override
		public RemoveTutorial setFields(String fields) {
			return (RemoveTutorial) super.setFields(fields);
		}

		@Override
		public RemoveTutorial setKey(String key) {
			return (RemoveTutorial) super.setKey(key);
		}

		@Override
		public RemoveTutorial setOauthToken(String oauthToken) {
			return (RemoveTutorial) super.setOauthToken(oauthToken);
		}

		@Override
		public RemoveTutorial setPrettyPrint(Boolean prettyPrint) {
			return (RemoveTutorial) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public RemoveTutorial setQuotaUser(String quotaUser) {
			return (RemoveTutorial) super.setQuotaUser(quotaUser);
		}

		@Override
		public RemoveTutorial setUserIp(String userIp) {
			return (RemoveTutorial) super.setUserIp(userIp);
		}

		@Key
		private Long id;

		public Long getId() {
			return id;
		}

		public RemoveTutorial setId(Long id) {
			this.id = id;
			return this;
		}

		@Override
		public RemoveTutorial set(String parameterName, Object value) {
			return (RemoveTutorial) super.set(parameterName, value);
		}
	}

	/**
	 * Create a request for the method "tutorial.update".
	 *
	 * This request holds the parameters needed by the tutorialendpoint server. After setting any
	 * optional parameters, call the {@link UpdateTutorial#execute()} method to invoke the remote
	 * operation.
	 *
	 * @param id
	 * @param content
	 *            the {@link com.sydeto.endpoints.tutorialendpoint.model.Tutorial}
	 * @return the request
	 */
	public UpdateTutorial updateTutorial(Long id, Tutorial content) throws IOException {
		// Both id and content go to the constructor; only id is checked for null.
		UpdateTutorial result = new UpdateTutorial(id, content);
		initialize(result);
		return result;
	}

	/**
	 * Request for PUT tutorial/{id} with the Tutorial as body, replacing the stored one.
	 */
	public class UpdateTutorial extends TutorialendpointRequest<Tutorial> {

		private static final String REST_PATH = "tutorial/{id}";

		/**
		 * Create a request for the method "tutorial.update".
		 *
		 * This request holds the parameters needed by the tutorialendpoint server. After
		 * setting any optional parameters, call the {@link UpdateTutorial#execute()} method to
		 * invoke the remote operation.
		 *
		 * @param id
		 * @param content
		 *            the
		 *            {@link com.sydeto.endpoints.tutorialendpoint.model.Tutorial}
		 */
		protected UpdateTutorial(Long id, Tutorial content) {
			super(Tutorialendpoint.this, "PUT", REST_PATH, content, Tutorial.class);
			// The id in the path picks the record; an id inside content does not change which one
			// is updated.
			this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
		}

		@Override
		public UpdateTutorial setAlt(String alt) {
			return (UpdateTutorial) super.setAlt(alt);
		}

		@Override
		public UpdateTutorial setFields(String fields) {
			return (UpdateTutorial) super.setFields(fields);
		}

		@Override
		public UpdateTutorial setKey(String key) {
			return (UpdateTutorial) super.setKey(key);
		}

		@Override
		public UpdateTutorial setOauthToken(String oauthToken) {
			return (UpdateTutorial) super.setOauthToken(oauthToken);
		}

		@Override
		public UpdateTutorial setPrettyPrint(Boolean prettyPrint) {
			return (UpdateTutorial) super.setPrettyPrint(prettyPrint);
		}

		@Override
		public UpdateTutorial setQuotaUser(String quotaUser) {
			return (UpdateTutorial) super.setQuotaUser(quotaUser);
		}

		@Override
		public UpdateTutorial setUserIp(String userIp) {
			return (UpdateTutorial) super.setUserIp(userIp);
		}

		@Key
		private Long id;

		public Long getId() {
			return id;
		}

		public UpdateTutorial setId(Long id) {
			this.id = id;
			return this;
		}

		@Override
		public UpdateTutorial set(String parameterName, Object value) {
			return (UpdateTutorial) super.set(parameterName, value);
		}
	}

	/**
	 * Builder for {@link Tutorialendpoint}.
	 */
	public static final class Builder extends AbstractGoogleJsonClient.Builder {

		/**
		 * Returns an instance of a new builder.
		 *
		 * @param transport
		 *            HTTP transport, which should normally be:
		 *            <ul>
		 *            <li>Google App Engine:
		 *            {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
		 *            <li>Android: {@code newCompatibleTransport} from
		 *            {@code com.google.api.client.extensions.android2.AndroidHttp}</li>
		 *            <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
		 *            </li>
		 *            </ul>
		 * @param jsonFactory
		 *            JSON factory, which may be:
		 *            <ul>
		 *            <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
		 *            <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
		 *            <li>Android Honeycomb or higher:
		 *            {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
		 *            </ul>
		 * @param httpRequestInitializer
		 *            HTTP request initializer or {@code null} for none
		 */
		public Builder(HttpTransport transport, JsonFactory jsonFactory,
				HttpRequestInitializer httpRequestInitializer) {
			// The final false is passed straight to the parent builder as its last constructor
			// argument.
			super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH,
					httpRequestInitializer, false);
		}

		/** Builds a new instance of {@link Tutorialendpoint}. */
		@Override
		public Tutorialendpoint build() {
			return new Tutorialendpoint(this);
		}

		@Override
		public Builder setRootUrl(String rootUrl) {
			// Changing the root URL keeps the service path, so the base URL becomes rootUrl plus
			// tutorialendpoint/v1/.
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
			// With required checks suppressed the builder relaxes checks done by the library; the
			// null checks on id in the constructors still run.
			return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
		}

		@Override
		public Builder setSuppressAllChecks(boolean suppressAllChecks) {
			return (Builder) super.setSuppressAllChecks(suppressAllChecks);
		}

		/**
		 * Set the {@link TutorialendpointRequestInitializer}.
		 */
		public Builder setTutorialendpointRequestInitializer(
				TutorialendpointRequestInitializer tutorialendpointRequestInitializer) {
			// Stored in the same slot as setGoogleClientRequestInitializer, so whichever is called
			// last wins.
			return (Builder) super.setGoogleClientRequestInitializer(tutorialendpointRequestInitializer);
		}

		@Override
		public Builder setGoogleClientRequestInitializer(
				GoogleClientRequestInitializer googleClientRequestInitializer) {
			return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
		}
	}
}
