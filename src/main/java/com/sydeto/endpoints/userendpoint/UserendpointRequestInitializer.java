package com.sydeto.endpoints.userendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * userendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeUserendpointRequest} for per-request setup specific to this service.</p>
 */
public class UserendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public UserendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public UserendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public UserendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final so no subclass can skip the common key and userIp setup; per-service setup goes in
   * initializeUserendpointRequest instead.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    // The common key and userIp are applied first, so the service hook sees them already set.
    super.initializeJsonRequest(request);
    // Throws ClassCastException if this initializer is handed a request from another service.
    initializeUserendpointRequest((UserendpointRequest<?>) request);
  }

  /**
   * Initializes a userendpoint request. The default implementation does nothing.
   *
   * @param request userendpoint request
   */
  protected void initializeUserendpointRequest(UserendpointRequest<?> request) throws IOException {
  }
}
