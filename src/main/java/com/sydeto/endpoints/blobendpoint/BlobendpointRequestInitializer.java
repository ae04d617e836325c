package com.sydeto.endpoints.blobendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * blobendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeBlobendpointRequest} for per-request setup specific to this service.</p>
 */
public class BlobendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public BlobendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public BlobendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public BlobendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final so subclasses cannot skip the common key and userIp setup; they hook in through
   * initializeBlobendpointRequest, which runs after it.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    super.initializeJsonRequest(request);
    // Throws ClassCastException if this initializer is attached to a client whose requests are not
    // BlobendpointRequest.
    initializeBlobendpointRequest((BlobendpointRequest<?>) request);
  }

  /**
   * Initializes a blobendpoint request. The default implementation does nothing.
   *
   * @param request blobendpoint request
   */
  protected void initializeBlobendpointRequest(BlobendpointRequest<?> request) throws IOException {
  }
}
