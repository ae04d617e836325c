package com.sydeto.endpoints.wallpostendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * wallpostendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeWallpostendpointRequest} for per-request setup specific to this service.</p>
 */
public class WallpostendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public WallpostendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public WallpostendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public WallpostendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final so no subclass can skip the common key and userIp setup; per-service setup goes in
   * initializeWallpostendpointRequest instead.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    // The common key and userIp are applied first, so the service hook sees them already set.
    super.initializeJsonRequest(request);
    // Throws ClassCastException if this initializer is handed a request from another service.
    initializeWallpostendpointRequest((WallpostendpointRequest<?>) request);
  }

  /**
   * Initializes a wallpostendpoint request. The default implementation does nothing.
   *
   * @param request wallpostendpoint request
   */
  protected void initializeWallpostendpointRequest(WallpostendpointRequest<?> request) throws IOException {
  }
}
