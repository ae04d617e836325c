package com.sydeto.endpoints.facebookendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for FacebookAccessToken.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the facebookendpoint.
 * </p>
 *
 */
public final class FacebookAccessToken extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String accessToken;

  /**
   * @return value or {@code null} for none
   */
  public String getAccessToken() {
    // Null leaves the accessToken member out of the serialized JSON.
    return accessToken;
  }

  /**
   * @param accessToken accessToken or {@code null} for none
   */
  public FacebookAccessToken setAccessToken(String accessToken) {
    // Returns this so the call can be chained.
    this.accessToken = accessToken;
    return this;
  }

  @Override
  public FacebookAccessToken set(String fieldName, Object value) {
    // A name other than "accessToken" is stored as an extra JSON member, not in the field.
    return (FacebookAccessToken) super.set(fieldName, value);
  }

  @Override
  public FacebookAccessToken clone() {
    // The cast holds because clone keeps the runtime class.
    return (FacebookAccessToken) super.clone();
  }

}
