package com.sydeto.endpoints.usereventendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * usereventendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeUsereventendpointRequest} for per-request setup specific to this service.</p>
 */
public class UsereventendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public UsereventendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public UsereventendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public UsereventendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final so no subclass can skip the common key and userIp setup; per-service setup goes in
   * initializeUsereventendpointRequest instead.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    // The common key and userIp are applied first, so the service hook sees them already set.
    super.initializeJsonRequest(request);
    // Throws ClassCastException if this initializer is handed a request from another service.
    initializeUsereventendpointRequest((UsereventendpointRequest<?>) request);
  }

  /**
   * Initializes a usereventendpoint request. The default implementation does nothing.
   *
   * @param request usereventendpoint request
   */
  protected void initializeUsereventendpointRequest(UsereventendpointRequest<?> request) throws IOException {
  }
}
