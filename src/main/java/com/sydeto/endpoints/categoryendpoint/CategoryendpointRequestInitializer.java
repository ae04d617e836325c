package com.sydeto.endpoints.categoryendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * categoryendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeCategoryendpointRequest} for per-request setup specific to this service.</p>
 */
public class CategoryendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public CategoryendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public CategoryendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public CategoryendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final so subclasses cannot skip the common key and userIp setup; they hook in through
   * initializeCategoryendpointRequest, which runs after it.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    super.initializeJsonRequest(request);
    // Throws ClassCastException if this initializer is attached to a client whose requests are not
    // CategoryendpointRequest.
    initializeCategoryendpointRequest((CategoryendpointRequest<?>) request);
  }

  /**
   * Initializes a categoryendpoint request. The default implementation does nothing.
   *
   * @param request categoryendpoint request
   */
  protected void initializeCategoryendpointRequest(CategoryendpointRequest<?> request) throws IOException {
  }
}
