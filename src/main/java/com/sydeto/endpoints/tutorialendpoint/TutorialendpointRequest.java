package com.sydeto.endpoints.tutorialendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for all Tutorialendpoint requests.
 */
public abstract class TutorialendpointRequest<T> extends AbstractGoogleJsonClientRequest<T> {

	/**
	 * @param client
	 *            Google client
	 * @param method
	 *            HTTP Method
	 * @param uriTemplate
	 *            URI template for the path relative to the base URL
	 * @param content
	 *            A POJO that can be serialized into JSON or {@code null} for none
	 * @param responseClass
	 *            response class to parse into
	 */
	public TutorialendpointRequest(Tutorialendpoint client, String method, String uriTemplate,
			Object content, Class<T> responseClass) {
		// The uriTemplate is relative to the client's base URL and its {names} are filled from
		// fields marked with Key.
		super(client, method, uriTemplate, content, responseClass);
	}

	/**
	 * Data format for the response.
	 */
	@Key
	private String alt;

	/**
	 * @return value or {@code null} for none
	 */
	public String getAlt() {
		return alt;
	}

	/** Data format for the response. */
	public TutorialendpointRequest<T> setAlt(String alt) {
		this.alt = alt;
		return this;
	}

	/**
	 * Selector specifying which fields to include in a partial response.
	 */
	@Key
	private String fields;

	/**
	 * @return value or {@code null} for none
	 */
	public String getFields() {
		return fields;
	}

	/** Selector specifying which fields to include in a partial response. */
	public TutorialendpointRequest<T> setFields(String fields) {
		this.fields = fields;
		return this;
	}

	/**
	 * API key.
	 */
	@Key
	private String key;

	/**
	 * @return value or {@code null} for none
	 */
	public String getKey() {
		return key;
	}

	/**
	 * API key.
	 */
	public TutorialendpointRequest<T> setKey(String key) {
		this.key = key;
		return this;
	}

	/**
	 * OAuth 2.0 token for the current user.
	 */
	@Key("oauth_token")
	private String oauthToken;

	/**
	 * @return value or {@code null} for none
	 */
	public String getOauthToken() {
		return oauthToken;
	}

	/** OAuth 2.0 token for the current user. */
	public TutorialendpointRequest<T> setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
		return this;
	}

	/**
	 * Returns response with indentations and line breaks.
	 */
	@Key
	private Boolean prettyPrint;

	/**
	 * @return value or {@code null} for none
	 */
	public Boolean getPrettyPrint() {
		return prettyPrint;
	}

	/** Returns response with indentations and line breaks. */
	public TutorialendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
		this.prettyPrint = prettyPrint;
		return this;
	}

	/**
	 * Arbitrary string assigned to a user, for quota purposes.
	 */
	@Key
	private String quotaUser;

	/**
	 * @return value or {@code null} for none
	 */
	public String getQuotaUser() {
		return quotaUser;
	}

	/**
	 * Arbitrary string assigned to a user, for quota purposes.
	 */
	public TutorialendpointRequest<T> setQuotaUser(String quotaUser) {
		this.quotaUser = quotaUser;
		return this;
	}

	/**
	 * IP address of the site where the request originates.
	 */
	@Key
	private String userIp;

	/**
	 * @return value or {@code null} for none
	 */
	public String getUserIp() {
		return userIp;
	}

	/**
	 * IP address of the site where the request originates.
	 */
	public TutorialendpointRequest<T> setUserIp(String userIp) {
		this.userIp = userIp;
		return this;
	}

	@Override
	public final Tutorialendpoint getAbstractGoogleClient() {
		// The cast holds because the only constructor takes a Tutorialendpoint.
		return (Tutorialendpoint) super.getAbstractGoogleClient();
	}

	@Override
	public TutorialendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
		// The casts below hold because each parent method returns this same request.
		return (TutorialendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
	}

	@Override
	public TutorialendpointRequest<T> setRequestHeaders(HttpHeaders headers) {
		return (TutorialendpointRequest<T>) super.setRequestHeaders(headers);
	}

	@Override
	public TutorialendpointRequest<T> set(String parameterName, Object value) {
		return (TutorialendpointRequest<T>) super.set(parameterName, value);
	}
}
