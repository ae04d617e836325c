package com.sydeto.endpoints.blobendpoint.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for BlobKey.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the blobendpoint.
 * </p>
 *
 */
public final class BlobKey extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String keyString;

  /**
   * @return value or {@code null} for none
   */
  public String getKeyString() {
    return keyString;
  }

  /**
   * @param keyString keyString or {@code null} for none
   */
  public BlobKey setKeyString(String keyString) {
    this.keyString = keyString;
    return this;
  }

  @Override
  public BlobKey set(String fieldName, Object value) {
    // Returns BlobKey so chained calls keep the type; the name "keyString" updates the field, and
    // other names become extra JSON keys.
    return (BlobKey) super.set(fieldName, value);
  }

  @Override
  public BlobKey clone() {
    return (BlobKey) super.clone();
  }

}
