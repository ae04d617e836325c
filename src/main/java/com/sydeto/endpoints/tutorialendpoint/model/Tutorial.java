package com.sydeto.endpoints.tutorialendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for Tutorial.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted and received via REST calls to the Google Cloud Endpoints. </p>
 */
public final class Tutorial extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String appVersion;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean newUsers;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Text text;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Key tutorialkey;

  /**
   * @return value or {@code null} for none
   */
  public String getAppVersion() {
    return appVersion;
  }

  /**
   * @param appVersion appVersion or {@code null} for none
   */
  public Tutorial setAppVersion(String appVersion) {
    this.appVersion = appVersion;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getNewUsers() {
    // A boxed Boolean, so null (key absent) is a third state apart from false; unboxing it
    // directly throws.
    return newUsers;
  }

  /**
   * @param newUsers newUsers or {@code null} for none
   */
  public Tutorial setNewUsers(Boolean newUsers) {
    this.newUsers = newUsers;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Text getText() {
    // The body is nested one level: the JSON holds {"text":{"value":...}}, so read
    // getText().getValue().
    return text;
  }

  /**
   * @param text text or {@code null} for none
   */
  public Tutorial setText(Text text) {
    this.text = text;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Key getTutorialkey() {
    // Key is resolved within this model package, so it is not the util Key annotation imported by
    // name elsewhere.
    return tutorialkey;
  }

  /**
   * @param tutorialkey tutorialkey or {@code null} for none
   */
  public Tutorial setTutorialkey(Key tutorialkey) {
    this.tutorialkey = tutorialkey;
    return this;
  }

  /**
   * The name given must match a JSON key such as "tutorialkey" in lower case; any other name is
   * stored as an unknown key and does not reach the typed fields.
   */
  @Override
  public Tutorial set(String fieldName, Object value) {
    return (Tutorial) super.set(fieldName, value);
  }

  @Override
  public Tutorial clone() {
    return (Tutorial) super.clone();
  }

}
