package com.sydeto.endpoints.actionlogendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for all actionlogendpoint requests.
 *
 * @param <T>
 *            the type of the response object
 */
public abstract class ActionlogendpointRequest<T> extends
		AbstractGoogleJsonClientRequest<T> {

	/**
	 * @param client
	 *            Google client
	 * @param method
	 *            HTTP Method
	 * @param uriTemplate
	 *            URI template for the path relative to the base URL
	 * @param content
	 *            A POJO that can be serialized into JSON or {@code null}
	 *            for none
	 * @param responseClass
	 *            response class to parse into
	 */
	public ActionlogendpointRequest(
			Actionlogendpoint client, String method,
			String uriTemplate, Object content, Class<T> responseClass) {
		// The client is typed as Actionlogendpoint, which is why the cast in
		// getAbstractGoogleClient always holds.
		super(client, method, uriTemplate, content, responseClass);
	}

	/** Data format for the response. */
	@Key
	private String alt;

	/**
	 * Data format for the response.
	 */
	public String getAlt() {
		return alt;
	}

	/**
	 * Data format for the response.
	 */
	public ActionlogendpointRequest<T> setAlt(String alt) {
		this.alt = alt;
		return this;
	}

	/** Selector specifying which fields to include in a partial response. */
	@Key
	private String fields;

	/**
	 * Selector specifying which fields to include in a partial response.
	 */
	public String getFields() {
		return fields;
	}

	/**
	 * Selector specifying which fields to include in a partial response.
	 */
	public ActionlogendpointRequest<T> setFields(String fields) {
		this.fields = fields;
		return this;
	}

	/**
	 * API key.
	 */
	@Key
	private String key;

	/**
	 * API key.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * API key.
	 */
	public ActionlogendpointRequest<T> setKey(String key) {
		this.key = key;
		return this;
	}

	/** OAuth 2.0 token for the current user. */
	@Key("oauth_token")
	private String oauthToken;

	/**
	 * OAuth 2.0 token for the current user.
	 */
	public String getOauthToken() {
		return oauthToken;
	}

	/**
	 * OAuth 2.0 token for the current user.
	 */
	public ActionlogendpointRequest<T> setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
		return this;
	}

	/** Returns response with indentations and line breaks. */
	@Key
	private Boolean prettyPrint;

	/**
	 * Returns response with indentations and line breaks.
	 */
	public Boolean getPrettyPrint() {
		return prettyPrint;
	}

	/**
	 * Returns response with indentations and line breaks.
	 */
	public ActionlogendpointRequest<T> setPrettyPrint(
			Boolean prettyPrint) {
		this.prettyPrint = prettyPrint;
		return this;
	}

	/**
	 * Available to use for quota purposes for server-side applications.
	 */
	@Key
	private String quotaUser;

	/**
	 * Available to use for quota purposes for server-side applications.
	 */
	public String getQuotaUser() {
		return quotaUser;
	}

	/**
	 * Available to use for quota purposes for server-side applications.
	 */
	public ActionlogendpointRequest<T> setQuotaUser(String quotaUser) {
		this.quotaUser = quotaUser;
		return this;
	}

	/** IP address of the site where the request originates. */
	@Key
	private String userIp;

	/**
	 * IP address of the site where the request originates.
	 */
	public String getUserIp() {
		return userIp;
	}

	/**
	 * IP address of the site where the request originates.
	 */
	public ActionlogendpointRequest<T> setUserIp(String userIp) {
		this.userIp = userIp;
		return this;
	}

	/**
	 * This method is final and narrows the return type. The cast is valid because the only
	 * constructor accepts nothing but an Actionlogendpoint.
	 */
	@Override
	public final Actionlogendpoint getAbstractGoogleClient() {
		return (Actionlogendpoint) super.getAbstractGoogleClient();
	}

	/**
	 * These overrides only narrow the return type for chaining, and the casts hold because super
	 * returns this.
	 */
	@Override
	public ActionlogendpointRequest<T> setDisableGZipContent(
			boolean disableGZipContent) {
		return (ActionlogendpointRequest<T>) super
				.setDisableGZipContent(disableGZipContent);
	}

	@Override
	public ActionlogendpointRequest<T> setRequestHeaders(
			HttpHeaders headers) {
		return (ActionlogendpointRequest<T>) super
				.setRequestHeaders(headers);
	}

	@Override
	public ActionlogendpointRequest<T> set(String parameterName,
			Object value) {
		return (ActionlogendpointRequest<T>) super.set(
				parameterName, value);
	}
}
